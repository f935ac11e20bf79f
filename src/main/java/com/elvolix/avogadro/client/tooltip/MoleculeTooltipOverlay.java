package com.elvolix.avogadro.client.tooltip;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;

public final class MoleculeTooltipOverlay {

    private MoleculeTooltipOverlay() {}

    /**
     * Draws the 3D model inside the spacer slot reserved by {@link MoleculeTooltips}.
     * Render the vanilla tooltip box with these blank lines, then call this with the
     * same lines and the current mouse position.
     *
     * @param lines tooltip lines, including the reserved spacer lines
     * @param mouseX current mouse X
     * @param mouseY current mouse Y
     */
    public static void draw(List<?> lines, int mouseX, int mouseY) {
        // Taking the pending entry clears it, so each tooltip event draws at most once. A draw
        // with no preceding event does nothing.
        MoleculeTooltips.Pending pending = MoleculeTooltips.takePending();
        if (pending == null || !Config.ENABLE_TOOLTIPS.get()) return;
        MoleculeDef def = MoleculeStore.get(pending.molecule);
        if (def == null || lines == null || lines.isEmpty()) return;

        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fr = mc.field_71466_p;
        if (fr == null) return;

        // Mirrors the vanilla tooltip layout to locate the box that is currently drawn.
        int boxW = 0;
        for (Object line : lines) {
            int width = fr.func_78256_a(String.valueOf(line));
            if (width > boxW) boxW = width;
        }
        int lineCount = lines.size();
        // The first line is 8 px tall, followed by a 2 px gap and then 10 px per further line. For
        // example, 3 lines give 8 + 2 + 20 = 30.
        int boxH = 8 + (lineCount > 1 ? 2 + (lineCount - 1) * 10 : 0);

        ScaledResolution sr = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        int screenW = sr.func_78326_a();
        int screenH = sr.func_78328_b();

        int boxX = mouseX + 12;
        int boxY = mouseY - 12;
        // When the box would cross the right edge, it flips to the left of the cursor.
        if (boxX + boxW + 3 > screenW) boxX -= 28 + boxW;
        if (boxY + boxH + 6 > screenH) boxY = screenH - boxH - 6;

        // Tooltip background bounds.
        int bgLeft = boxX - 3;
        int bgTop = boxY - 3;
        int bgW = boxW + 6;
        int bgH = boxH + 6;

        // The reserved spacer block spans the full line height of its rows,
        // so use it as the model area when it is present.
        int start = pending.fillerStart;
        int rows = pending.fillerRows;
        int size;
        int px;
        int py;
        // The spacer indices are used only if they still fall inside the current lines. Otherwise
        // the model sits at the bottom of the box.
        if (start >= 0 && rows > 0 && start + rows <= lineCount) {
            // Line i starts at 2 + 10·i below the top once past the first line. For example, start
            // 2 gives boxY + 22.
            int slotTop = boxY + (start == 0 ? 0 : 2 + start * 10);
            int slotH = rows * 10;
            // The size is capped by the config value, by the box width less a 2 px margin on each
            // side, and by the slot height less 2.
            size = Math.min(Config.TOOLTIP_SIZE.get(), Math.min(bgW - 4, slotH - 2));
            if (size <= 0) return;
            px = bgLeft + (bgW - size) / 2;
            py = slotTop + (slotH - size) / 2;
        } else {
            size = Math.min(Config.TOOLTIP_SIZE.get(), Math.min(bgW - 4, bgH - 4));
            if (size <= 0) return;
            px = bgLeft + (bgW - size) / 2;
            py = bgTop + bgH - size - 2;
        }

        // A period below 1 ms, including zero or negative seconds, is clamped so the modulo never
        // divides by zero.
        long period = (long) (Config.SPIN_SECONDS.get() * 1000f);
        if (period < 1L) period = 1L;
        // For example, a 4000 ms period with 1000 ms elapsed gives 90 degrees.
        float rotation = (float) ((double) (System.currentTimeMillis() % period) / period * 360.0);

        MoleculeRenderer.render(def.structure(), px, py, size, rotation);
    }
}
