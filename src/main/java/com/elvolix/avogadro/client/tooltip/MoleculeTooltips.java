/*
 * Appends a molecule's formula and a block of blank spacer lines to item tooltips, and records
 * where the spacer sits so the tooltip overlay can draw the model into it. The record lives in one
 * volatile static field. Each tooltip event clears it and sets it again only when a slot is
 * reserved, and takePending reads and clears it so each record is used once.
 */
package com.elvolix.avogadro.client.tooltip;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class MoleculeTooltips {

    /** Lines append in this order: formula, then a spacer slot for the model overlay. */
    static final class Pending {
        final String molecule;
        final int fillerStart;
        final int fillerRows;

        Pending(String molecule, int fillerStart, int fillerRows) {
            this.molecule = molecule;
            this.fillerStart = fillerStart;
            this.fillerRows = fillerRows;
        }
    }

    private static volatile Pending pending;

    static Pending takePending() {
        Pending p = pending;
        pending = null;
        return p;
    }

    public static void clearPending() {
        pending = null;
    }

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        // Cleared first so that a slot recorded for an earlier item is not drawn for this one when
        // it maps to no molecule.
        pending = null;
        if (!Config.ENABLE_TOOLTIPS.get()) return;

        String id = MoleculeStore.lookup(event.itemStack);
        if (id == null) return;
        MoleculeDef def = MoleculeStore.get(id);
        if (def == null) return;

        List<String> toolTip = event.toolTip;
        if (toolTip == null || toolTip.isEmpty()) return;

        String formula = def.formula();
        if (formula != null && !formula.isEmpty()) {
            toolTip.add(formula);
        }

        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        int want = Config.TOOLTIP_SIZE.get();
        if (want <= 0 || fr == null) return;
        // Tooltip lines are 10 pixels apart, so a size of 32 gives ceil(3.2) = 4 spacer rows.
        int rows = (int) Math.ceil(want / 10.0);

        // Creates a fixed-size gap in the tooltip for the spinning model.
        String spacer = spacer(fr, want + 2);
        // Index of the first spacer line, after the formula, which the overlay uses to place the
        // model.
        int start = toolTip.size();
        for (int i = 0; i < rows; i++) toolTip.add(spacer);
        pending = new Pending(id, start, rows);
    }

    /** A string of spaces wide enough to force the tooltip box to grow. */
    private static String spacer(FontRenderer fr, int minWidth) {
        StringBuilder sb = new StringBuilder();
        while (fr.func_78256_a(sb.toString()) < minWidth) sb.append(' ');
        return sb.toString();
    }
}
