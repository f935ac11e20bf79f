/*
 * Sizes a WAILA tooltip cell and draws the molecule whose store id is the first data string,
 * turned by wall-clock time. getSize and draw share the clamped size, so the reserved area matches
 * the drawing.
 */
package com.elvolix.avogadro.compat.waila;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import java.awt.Dimension;

import mcp.mobius.waila.api.IWailaCommonAccessor;
import mcp.mobius.waila.api.IWailaTooltipRenderer;

/** WAILA tooltip renderer that draws a spinning molecule whose id is the first parameter. */
public final class WailaMoleculeRenderer implements IWailaTooltipRenderer {

    @Override
    public Dimension getSize(String[] data, IWailaCommonAccessor accessor) {
        int size = size();
        return new Dimension(size, size);
    }

    @Override
    public void draw(String[] data, IWailaCommonAccessor accessor) {
        // Missing data or an unknown id draws nothing, though getSize has still reserved the
        // square.
        if (data == null || data.length == 0) {
            return;
        }
        MoleculeDef def = MoleculeStore.get(data[0]);
        if (def == null) {
            return;
        }
        int size = size();
        long periodMs = (long) (Config.SPIN_SECONDS.get() * 1000f);
        // A zero or negative spin setting would make the modulo below divide by zero.
        if (periodMs < 1) {
            periodMs = 1;
        }
        // Example: with a 4000 ms period and a remainder of 1000 ms, yaw is 90 degrees.
        float yaw = (float) ((System.currentTimeMillis() % periodMs) / (double) periodMs * 360.0);
        MoleculeRenderer.render(def.structure(), 0f, 0f, size, yaw);
    }

    /**
     * Clamps the configured size into 16..64, so 100 becomes 64.
     */
    private static int size() {
        int size = Config.JADE_SIZE.get();
        if (size < 16) {
            size = 16;
        }
        if (size > 64) {
            size = 64;
        }
        return size;
    }

}
