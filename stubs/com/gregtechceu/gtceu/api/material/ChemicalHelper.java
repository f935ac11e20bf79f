/* Stand-in for GregTech CEu's ChemicalHelper: the material an item or fluid is made of, from the registered materials. */
package com.gregtechceu.gtceu.api.material;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.material.material.Material;
import com.gregtechceu.gtceu.api.material.material.stack.MaterialStack;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public class ChemicalHelper {
    public static MaterialStack getMaterialStack(ItemStack stack) {
        ResourceLocation item = BuiltInRegistries.ITEM.getKey(stack.getItem());
        for (Material material : GTCEuAPI.materialManager) {
            if (material.items.contains(item)) {
                // Amount here is the item count; GregTech CEu scales it by the material units each
                // item holds.
                return new MaterialStack(material, stack.getCount());
            }
        }
        return MaterialStack.EMPTY;
    }

    public static Material getMaterial(Fluid fluid) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        for (Material material : GTCEuAPI.materialManager) {
            if (id.equals(material.fluid)) {
                return material;
            }
        }
        return Material.NULL;
    }
}
