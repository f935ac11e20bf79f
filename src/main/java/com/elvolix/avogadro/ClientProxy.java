/*
 * Client-side lifecycle hooks that run the shared CommonProxy step first in each phase and then
 * add client work. Pre-init registers the tooltip event handler and, when the Jade compat flag is
 * on, sends a Waila registration message. Post-init precomputes molecule render data.
 */
package com.elvolix.avogadro;

import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.client.tooltip.MoleculeTooltips;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLInterModComms;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    /**
     * Class name plus method name, sent as the string value of the registration message.
     */
    private static final String WAILA_PROVIDER =
            "com.elvolix.avogadro.compat.waila.WailaMoleculeProvider.load";

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        super.preInit(event);
        MinecraftForge.EVENT_BUS.register(new MoleculeTooltips());
        if (Config.JADE_COMPAT.get()) {
            // The same message goes to both spellings of the target mod id, so whichever id is
            // present receives it.
            FMLInterModComms.sendMessage("Waila", "register", WAILA_PROVIDER);
            FMLInterModComms.sendMessage("waila", "register", WAILA_PROVIDER);
        }
    }

    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);
    }

    @Override
    public void postInit(FMLPostInitializationEvent event) {
        super.postInit(event);
        // Precompute render data for all molecules once every mod has loaded.
        MoleculeRenderer.precomputeAll();
    }
}
