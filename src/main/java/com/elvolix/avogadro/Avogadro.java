/*
 * Mod entry point: the constructor registers the client config spec and, on the mod event bus, a
 * molecule sync payload sent from server to client; rl() builds resource locations in the mod's
 * namespace.
 */
package com.elvolix.avogadro;

import com.elvolix.avogadro.molecule.MoleculeSync;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Avogadro.MODID)
public class Avogadro {
    public static final String MODID = "avogadro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public Avogadro(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        // The registrar is versioned "1"; MoleculeSync.CODEC decodes the payload and
        // MoleculeSync::handle receives it on the client.
        modBus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("1")
                .playToClient(MoleculeSync.TYPE, MoleculeSync.CODEC, MoleculeSync::handle));
    }

    public static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
