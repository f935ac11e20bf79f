/*
 * Draws the image part of a molecule tooltip. The box is the configured tooltip size plus 24
 * pixels wide and 12 pixels tall. renderImage resolves the stored id through MoleculeStore, clips
 * drawing to that same box, and renders the structure spun by an angle taken from the wall clock.
 */
package com.elvolix.avogadro.client.tooltip;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public record ClientMoleculeTooltip(MoleculeTooltip data) implements ClientTooltipComponent {

    @Override
    public int getHeight() {
        // The 12 extra pixels give 6 above and 6 below, matching the y + 6 offset used in
        // renderImage.
        return Config.TOOLTIP_SIZE.get() + 12;
    }

    @Override
    public int getWidth(Font font) {
        // The 24 extra pixels give 12 on each side, matching the x + 12 offset used in
        // renderImage.
        return Config.TOOLTIP_SIZE.get() + 24;
    }

    @Override
    public void renderImage(Font font, int x, int y, GuiGraphics gfx) {
        MoleculeDef def = MoleculeStore.get(data.molecule());
        // If the id no longer resolves, nothing is drawn, but the space from getWidth and
        // getHeight stays reserved.
        if (def == null) {
            return;
        }
        int size = Config.TOOLTIP_SIZE.get();
        gfx.enableScissor(x, y, x + size + 24, y + size + 12);
        double period = Config.SPIN_SECONDS.get() * 1000.0;
        // For example, with SPIN_SECONDS at 4 the period is 4000 ms, and a clock value of 9000 ms
        // gives 1000 / 4000 * 360 = 90 degrees.
        float angle = (float) ((System.currentTimeMillis() % (long) period) / period * 360.0);
        MoleculeRenderer.render(def.structure(), gfx, x + 12, y + 6, size, angle);
        gfx.disableScissor();
    }
}
