/*
 * Shared lifecycle hooks for both sides. Pre-init loads molecule definitions from the mod
 * configuration directory and then calls TopCompatibility.register. Init and post-init do nothing
 * here, and ClientProxy builds on all three.
 */
package com.elvolix.avogadro;

import com.elvolix.avogadro.compat.top.TopCompatibility;
import com.elvolix.avogadro.molecule.MoleculeConfigLoader;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

public class CommonProxy {

    public void preInit(FMLPreInitializationEvent event) {
        MoleculeConfigLoader.load(event.getModConfigurationDirectory());
        TopCompatibility.register();
    }

    public void init(FMLInitializationEvent event) {
    }

    public void postInit(FMLPostInitializationEvent event) {
    }
}
