/*
 * Jade block provider that runs when both tooltips and Jade compat are enabled. It takes the item
 * Jade picks for the targeted block, resolves that item's molecule through MoleculeStore, and adds
 * a formula line followed by a spinning MoleculeElement. If the config is off, the lookup misses
 * or no definition exists, it adds nothing.
 */
package com.elvolix.avogadro.compat.jade;

import com.elvolix.avogadro.Avogadro;
import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/** Adds a molecule view when Jade targets a block whose picked item has a molecule. */
public final class MoleculeProvider implements IBlockComponentProvider {

    /**
     * Identifier Jade uses for this provider, for example in its per-plugin config.
     */
    private static final ResourceLocation UID = Avogadro.rl("molecule");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (!Config.ENABLE_TOOLTIPS.get() || !Config.JADE_COMPAT.get()) {
            return;
        }

        ItemStack stack = accessor.getPickedResult();
        ResourceLocation hit = MoleculeStore.lookup(stack);
        if (hit == null) {
            return;
        }
        MoleculeDef def = MoleculeStore.get(hit);
        if (def == null) {
            return;
        }

        // A null or empty formula is skipped so no blank line appears, and the structure is still
        // added.
        if (def.formula() != null && !def.formula().isEmpty()) {
            tooltip.add(Component.literal(def.formula()));
        }
        tooltip.add(new MoleculeElement(def.structure()));
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
