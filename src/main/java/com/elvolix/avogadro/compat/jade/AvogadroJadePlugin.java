/*
 * Registers MoleculeProvider with Jade for the Block class, so it is offered every targeted block
 * and filters them itself.
 */
package com.elvolix.avogadro.compat.jade;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin("avogadro")
public final class AvogadroJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(new MoleculeProvider(), Block.class);
    }
}
