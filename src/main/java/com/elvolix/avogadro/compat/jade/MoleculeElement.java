/*
 * A Jade element that reserves a square whose side is JADE_SIZE, read once when the element is
 * built. It draws the structure centred in the area Jade hands it, spinning with the same
 * clock-based angle as item tooltips.
 */
package com.elvolix.avogadro.compat.jade;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.molecule.MoleculeStructure;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.ui.Element;

/** Draws a molecule structure inside a Jade tooltip row. */
public final class MoleculeElement extends Element {

    private final MoleculeStructure molecule;
    private final int size;

    public MoleculeElement(MoleculeStructure molecule) {
        this.molecule = molecule;
        // Because the size is read here, a config change affects only elements created afterwards.
        this.size = Config.JADE_SIZE.get();
        this.size(new Vec2(this.size, this.size));
    }

    @Override
    public Vec2 getSize() {
        return new Vec2(size, size);
    }

    @Override
    public void render(GuiGraphics gfx, float x, float y, float maxX, float maxY) {
        // Math.max keeps a too-small area from pulling the drawing left. For example, x 10, maxX
        // 50 and size 20 give cx 30, so the left edge is 20.
        float cx = x + Math.max(maxX - x, size) / 2f;
        float cy = y + Math.max(maxY - y, size) / 2f;

        double period = Config.SPIN_SECONDS.get() * 1000.0;
        float angle = (float) ((System.currentTimeMillis() % (long) period) / period * 360.0);

        MoleculeRenderer.render(molecule, gfx, Math.round(cx - size / 2f), Math.round(cy - size / 2f), size, angle);
    }
}
