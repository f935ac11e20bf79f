package com.elvolix.avogadro.compat.gt;

import com.gregtechceu.gtceu.api.material.ChemicalHelper;
import com.gregtechceu.gtceu.api.material.material.Material;
import com.gregtechceu.gtceu.api.material.material.stack.MaterialStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.ModList;

/**
 * Lookups of GT:CEu material ids for items and fluids.
 */
public final class GTCompat {

    public static final String MODID = "gtceu";

    private GTCompat() {}

    /**
     * The materialId methods use GT:CEu classes, so they should only run when this returns true.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    /** GT material id for an item stack, or null. */
    public static ResourceLocation materialId(ItemStack stack) {
        // Empty stacks return null without calling into GT.
        if (stack.isEmpty()) {
            return null;
        }
        MaterialStack ms = ChemicalHelper.getMaterialStack(stack);
        // No match and GT's null material both map to null.
        if (ms.isEmpty() || ms.material().isNull()) {
            return null;
        }
        return ms.material().getResourceLocation();
    }

    /** GT material id for a fluid, or null. */
    public static ResourceLocation materialId(Fluid fluid) {
        // The fluid lookup is checked for a plain null as well as the null material.
        Material material = ChemicalHelper.getMaterial(fluid);
        if (material == null || material.isNull()) {
            return null;
        }
        return material.getResourceLocation();
    }
}
