/*
 * Registers a JEI category for molecules and fills it with the sorted entries from
 * MoleculeCategory.entries(). Both methods check the same JEI_CATEGORY flag, so recipes are only
 * added when their category was registered too.
 */
package com.elvolix.avogadro.compat.jei;

import com.elvolix.avogadro.Config;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class AvogadroJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("avogadro", "plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        if (!Config.JEI_CATEGORY.get()) {
            return;
        }
        registration.addRecipeCategories(new MoleculeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        if (!Config.JEI_CATEGORY.get()) {
            return;
        }
        // The list is a snapshot of MoleculeStore.all() at registration time.
        registration.addRecipes(MoleculeCategory.TYPE, MoleculeCategory.entries());
    }
}
