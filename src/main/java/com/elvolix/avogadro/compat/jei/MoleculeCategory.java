/*
 * A JEI category with one 180 by 96 page per molecule. Each page has an input slot that cycles
 * through up to four items from the definition, the formula and id as text on the left, and the
 * structure spinning on a fixed six-second period on the right. entries() builds the sorted list
 * that the plugin registers under TYPE.
 */
package com.elvolix.avogadro.compat.jei;

import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Optional JEI category listing each loaded molecule with a rotating preview. */
public class MoleculeCategory implements IRecipeCategory<MoleculeCategory.Entry> {

    /**
     * Pairs a definition with its id. entries() always takes the id from def.id().
     */
    public record Entry(ResourceLocation id, MoleculeDef def) {}

    public static final RecipeType<Entry> TYPE = RecipeType.create("avogadro", "molecules", Entry.class);

    private final IDrawable background;
    private final IDrawable icon;

    public MoleculeCategory(IGuiHelper helper) {
        // These dimensions must match getWidth and getHeight, which return the same 180 and 96.
        this.background = helper.createBlankDrawable(180, 96);
        // The water bucket stack serves only as the category's tab icon.
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Items.WATER_BUCKET));
    }

    @Override
    public RecipeType<Entry> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.avogadro.molecules");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public int getWidth() {
        return 180;
    }

    @Override
    public int getHeight() {
        return 96;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, Entry recipe, IFocusGroup focuses) {
        List<ItemStack> inputs = new ArrayList<>();
        // Strings that fail to parse or name no registered item are skipped. The loop stops once
        // four valid stacks are collected, so six valid ids yield only the first four.
        for (String s : recipe.def().items()) {
            ResourceLocation k = ResourceLocation.tryParse(s);
            if (k != null && BuiltInRegistries.ITEM.containsKey(k)) {
                inputs.add(new ItemStack(BuiltInRegistries.ITEM.get(k)));
                if (inputs.size() >= 4) {
                    break;
                }
            }
        }
        // With no valid items, no slot is added, and the page shows only the drawn text and
        // structure.
        if (!inputs.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 4, 4).addItemStacks(inputs);
        }
    }

    @Override
    public void draw(Entry recipe, IRecipeSlotsView view, GuiGraphics gfx, double mouseX, double mouseY) {
        // This period is fixed at 6000 ms rather than read from SPIN_SECONDS. For example, 1500 ms
        // into a cycle gives 90 degrees.
        float angle = (float) ((System.currentTimeMillis() % 6000) / 6000.0 * 360.0);
        // The 72-pixel preview at (100, 12) spans x 100 to 172 and y 12 to 84, which fits inside
        // the 180 by 96 page.
        MoleculeRenderer.render(recipe.def().structure(), gfx, 100, 12, 72, angle);

        Font font = Minecraft.getInstance().font;
        gfx.drawString(font, recipe.def().formula(), 8, 28, 0xFF202020, false);
        String id = recipe.id().toString();
        // The id is cut to 80 pixels of width. When it was cut, the appended ellipsis draws beyond
        // those 80 pixels.
        String shown = font.plainSubstrByWidth(id, 80);
        if (!shown.equals(id)) {
            shown += "...";
        }
        gfx.drawString(font, shown, 8, 40, 0xFF404040, false);
    }

    public static List<Entry> entries() {
        List<Entry> out = new ArrayList<>();
        for (MoleculeDef def : MoleculeStore.all()) {
            out.add(new Entry(def.id(), def));
        }
        // Sorting by the id string makes the order independent of how MoleculeStore iterates its
        // definitions.
        out.sort(Comparator.comparing(e -> e.id().toString()));
        return out;
    }
}
