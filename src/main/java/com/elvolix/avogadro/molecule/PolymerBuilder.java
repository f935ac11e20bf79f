package com.elvolix.avogadro.molecule;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joml.Vector3f;

/**
 * Builds a chain of repeat units from a SMILES unit carrying {@code *}
 * attachment points; the first two mark the head and the tail. Every repeat is
 * placed as an identical rigid copy stepped along the chain with a constant
 * torsional turn about the axis, so the backbone winds as a helix.
 */
public final class PolymerBuilder {

    private static final int MAX_REPEAT = 16;
    private static final float BOND_LENGTH = 1.0f;
    /** Turn samples for seam-clash minimization over a full circle. */
    private static final int TURN_STEPS = 24;
    // Subscript n appended to the unit formula.
    private static final String SUBSCRIPT_N = "\u2099";

    private PolymerBuilder() {
    }

    /**
     * Build a polymer structure, or {@code null} when {@code obj} carries no
     * {@code unit}, the unit has no atoms or no attachment points, or anything
     * fails while building. Optional {@code "repeat": int} sets the repeat
     * count (clamped to 1..16), else 4.
     */
    public static MoleculeStructure build(String id, JsonObject obj) {
        try {
            if (!obj.has("unit")) {
                return null;
            }
            String smiles = obj.get("unit").getAsString();
            if (smiles == null || smiles.isEmpty()) {
                return null;
            }
            // A missing "repeat" gives 4, and any value is clamped into 1..MAX_REPEAT, so 0
            // becomes 1 and 40 becomes 16. A non-numeric value throws and ends up as null below.
            int repeat = obj.has("repeat")
                    ? Math.max(1, Math.min(MAX_REPEAT, obj.get("repeat").getAsInt()))
                    : 4;

            MoleculeStructure parsed = SmilesParser.parse(id, smiles);

            // Non-wildcard atoms of the unit, and the atoms bonded to the
            // first two attachment dummies.
            List<MoleculeStructure.Atom> unit = new ArrayList<>();
            List<Integer> wildcards = new ArrayList<>();
            // Maps each parsed atom index to its index in unit, with -1 for wildcards. Bonds that
            // touch a -1 are dropped later.
            int[] old2unit = new int[parsed.atoms().size()];
            Arrays.fill(old2unit, -1);
            for (int i = 0; i < parsed.atoms().size(); i++) {
                if (isWildcard(parsed.atoms().get(i))) {
                    wildcards.add(i);
                    continue;
                }
                old2unit[i] = unit.size();
                unit.add(parsed.atoms().get(i));
            }
            if (unit.isEmpty() || wildcards.isEmpty()) {
                return null;
            }
            int headUnit = -1;
            int tailUnit = -1;
            // Only the first two wildcards count, as head and tail, and any further ones are
            // ignored. Each takes the first bond that leads to a non-wildcard atom. A wildcard
            // bonded only to wildcards leaves its end unset.
            for (int w = 0; w < wildcards.size(); w++) {
                int wild = wildcards.get(w);
                int attached = -1;
                for (MoleculeStructure.Bond b : parsed.bonds()) {
                    if (b.from() == wild) {
                        attached = old2unit[b.to()];
                    } else if (b.to() == wild) {
                        attached = old2unit[b.from()];
                    }
                    if (attached >= 0) {
                        break;
                    }
                }
                if (attached >= 0) {
                    if (w == 0) {
                        headUnit = attached;
                    } else if (w == 1) {
                        tailUnit = attached;
                    }
                }
            }

            // Hydrogens are left out of the copies.
            int[] heavyOf = new int[unit.size()];
            List<MoleculeStructure.Atom> heavy = new ArrayList<>();
            for (int i = 0; i < unit.size(); i++) {
                // heavyOf is -1 for hydrogens and otherwise the atom's index within a single copy.
                heavyOf[i] = "H".equals(unit.get(i).element().symbol()) ? -1 : heavy.size();
                if (heavyOf[i] >= 0) {
                    heavy.add(unit.get(i));
                }
            }

            // Head-to-tail frame: head at the origin, tail along +X.
            float headX = 0f;
            float headY = 0f;
            float headZ = 0f;
            float tailX = 0f;
            float tailY = 0f;
            if (headUnit >= 0) {
                Vector3f p = unit.get(headUnit).position();
                headX = p.x();
                headY = p.y();
                headZ = p.z();
            }
            if (tailUnit >= 0) {
                Vector3f p = unit.get(tailUnit).position();
                tailX = p.x();
                tailY = p.y();
            }
            float vx = tailX - headX;
            float vy = tailY - headY;
            float span = (float) Math.sqrt(vx * vx + vy * vy);
            // Without both ends, or with ends closer than 1e-3, there is no rotation, no turn, and
            // no linking bonds.
            boolean chained = headUnit >= 0 && tailUnit >= 0 && span > 1.0e-3f;
            // Rotates head->tail onto +X. For example, head (0,0) and tail (0,2) give span 2, cos
            // 0 and sin 1, and the tail maps to fx = 2, fy = 0.
            float cosA = chained ? vx / span : 1f;
            float sinA = chained ? vy / span : 0f;

            int n = heavy.size();
            float[] fx = new float[n];
            float[] fy = new float[n];
            float[] fz = new float[n];
            // Starting at 1 keeps the unchained step at least 1.
            float bbMaxX = 1f;
            for (int i = 0; i < n; i++) {
                Vector3f p = heavy.get(i).position();
                float dx = p.x() - headX;
                float dy = p.y() - headY;
                fx[i] = dx * cosA + dy * sinA;
                fy[i] = dy * cosA - dx * sinA;
                fz[i] = p.z() - headZ;
                bbMaxX = Math.max(bbMaxX, fx[i] + BOND_LENGTH);
            }

            // Helical stepping: each copy is offset one step along the chain
            // and turned by a constant angle about it. The turn is the one that
            // keeps the unit farthest from its turned copies up to three
            // repeats ahead.
            float step = chained ? span + BOND_LENGTH : bbMaxX;
            float turnStep = chained ? bestTurn(fx, fy, fz, step, repeat) : 0f;

            String summary = formula(unit);
            MoleculeStructure.Builder out = MoleculeStructure.builder(id, summary);
            // Copy k's atoms are added as one block, and the bonds below address them as k*n +
            // heavy index.
            for (int k = 0; k < repeat; k++) {
                float ox = k * step;
                float angle = turnStep * k;
                float ca = (float) Math.cos(angle);
                float sa = (float) Math.sin(angle);
                for (int i = 0; i < n; i++) {
                    out.addAtom(heavy.get(i).element(),
                            fx[i] + ox, fy[i] * ca - fz[i] * sa, fy[i] * sa + fz[i] * ca);
                }
            }
            for (int k = 0; k < repeat; k++) {
                int offset = k * n;
                for (MoleculeStructure.Bond b : parsed.bonds()) {
                    int ua = old2unit[b.from()];
                    int ub = old2unit[b.to()];
                    if (ua < 0 || ub < 0) {
                        continue;
                    }
                    int ha = heavyOf[ua];
                    int hb = heavyOf[ub];
                    if (ha < 0 || hb < 0) {
                        continue;
                    }
                    out.bond(offset + ha, offset + hb, b.type());
                }
            }

            // Internal head-to-tail linkage between consecutive repeats.
            if (headUnit >= 0 && tailUnit >= 0) {
                int ht = heavyOf[headUnit];
                int tt = heavyOf[tailUnit];
                if (ht >= 0 && tt >= 0) {
                    for (int k = 0; k + 1 < repeat; k++) {
                        out.bond(k * n + tt, (k + 1) * n + ht, BondType.SINGLE);
                    }
                }
            }

            return out.build();
        } catch (Exception e) {
            return null;
        }
    }

    /** Hill formula of one unit, parenthesized with the subscript repeat n. */
    private static String formula(List<MoleculeStructure.Atom> unit) {
        String base = Formula.hill(unit);
        // An empty Hill formula gives an empty summary rather than "()ₙ".
        return base.isEmpty() ? "" : "(" + base + ")" + SUBSCRIPT_N;
    }

    /**
     * Torsional turn, sampled over a full circle, maximizing the minimum
     * squared distance between the unit and its turned copies 1..min(3,
     * repeat-1) repeats ahead; ties keep the smaller angle.
     */
    private static float bestTurn(float[] fx, float[] fy, float[] fz, float step, int repeat) {
        // repeat 1 or 2 checks 1 copy ahead, repeat 3 checks 2, and 4 or more checks 3.
        int maxAhead = Math.min(3, Math.max(1, repeat - 1));
        float bestAngle = 0f;
        float bestClearance = -1f;
        for (int s = 0; s < TURN_STEPS; s++) {
            // 24 samples spaced π/12 (15°) apart cover the full circle.
            float angle = (float) (s * Math.PI / 12.0);
            float min = Float.MAX_VALUE;
            for (int k = 1; k <= maxAhead; k++) {
                // Copy k is turned by k*angle, matching the placement in build.
                float ca = (float) Math.cos(angle * k);
                float sa = (float) Math.sin(angle * k);
                float ox = k * step;
                for (int i = 0; i < fx.length; i++) {
                    // Each sample costs n² distances per copy checked, which is cheap for one
                    // repeat unit.
                    for (int j = 0; j < fx.length; j++) {
                        float dx = fx[j] + ox - fx[i];
                        float dy = fy[j] * ca - fz[j] * sa - fy[i];
                        float dz = fy[j] * sa + fz[j] * ca - fz[i];
                        float d2 = dx * dx + dy * dy + dz * dz;
                        if (d2 < min) {
                            min = d2;
                        }
                    }
                }
            }
            // A strict > keeps the earlier, smaller angle on ties. bestClearance starts at -1, so
            // sample 0 is always taken first.
            if (min > bestClearance) {
                bestClearance = min;
                bestAngle = angle;
            }
        }
        return bestAngle;
    }

    private static boolean isWildcard(MoleculeStructure.Atom atom) {
        return "*".equals(atom.element().symbol());
    }
}
