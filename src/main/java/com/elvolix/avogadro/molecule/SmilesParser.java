package com.elvolix.avogadro.molecule;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small SMILES reader that turns a SMILES string into a laid-out
 * {@link MoleculeStructure}. It handles a common subset (organic and bracketed
 * atoms, wildcards, single/double/triple bonds, branches, rings 1-9 and %nn,
 * aromatic lowercase atoms) and lays the result out flat in 2D with a small
 * force-directed pass; hydrogens are added automatically from each heavy
 * atom's default valence. Unrecognized characters are read as atoms or
 * skipped.
 */
public final class SmilesParser {

    private SmilesParser() {
    }

    // Two-letter symbols the parser will read as one element. Anything not
    // here that starts with an uppercase letter is read as a one-letter element,
    // so SMILES like "Cn" parse as C-n, not as the element Cn.
    private static final Set<String> TWO_LETTER = Set.of(
            "He", "Li", "Na", "Mg", "Al", "Si", "Cl", "Ar", "Ca", "Ti", "Cr", "Mn",
            "Fe", "Co", "Ni", "Cu", "Zn", "Br", "Kr", "Ag", "Sn", "Xe", "Au", "Pb",
            "Se", "Ne", "Os", "Pu", "Po");

    /**
     * Throws on input it cannot index, such as a '%' with fewer than two characters after it.
     */
    public static MoleculeStructure parse(String id, String smiles) {
        Graph g = build(id, smiles);
        layout(g);
        return structure(g);
    }

    // ---- parse ----
    private static final class Atom {
        String element;
        boolean organic;
        boolean aromatic;
        int hydrogens;
        float x;
        float y;
    }

    private static final class Bond {
        int a;
        int b;
        int order;
    }

    private static final class Graph {
        String id;
        final List<Atom> atoms = new ArrayList<>();
        final List<Bond> bonds = new ArrayList<>();
    }

    private static void addBond(Graph g, int a, int b, int order) {
        if (a < 0 || b < 0 || a == b) {
            return;
        }
        Bond bond = new Bond();
        bond.a = a;
        bond.b = b;
        // Orders are clamped to 1..3. Self-bonds and bonds to a missing previous atom (-1) are
        // ignored.
        bond.order = Math.max(1, Math.min(3, order));
        g.bonds.add(bond);
    }

    private static Graph build(String id, String smiles) {
        Graph g = new Graph();
        g.id = id;
        int prev = -1;
        // 0 means no bond symbol was seen since the last atom.
        int pendingOrder = 0;
        int i = 0;
        int n = smiles.length();
        ArrayDeque<Integer> branch = new ArrayDeque<>();
        // ring label -> {atom index, order}
        Map<Integer, int[]> rings = new HashMap<>();
        while (i < n) {
            char c = smiles.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                i++;
                continue;
            }
            if (c == '(') {
                // Pushes the branch point so that ')' returns to it. An unmatched ')' resets prev
                // to -1, and the next atom starts unbonded.
                branch.push(prev);
                i++;
                continue;
            }
            if (c == ')') {
                prev = branch.isEmpty() ? -1 : branch.pop();
                i++;
                continue;
            }
            if (c == '.') {
                prev = -1;
                i++;
                continue;
            }
            if (c == '@' || c == '>') {
                i++;
                continue;
            }
            if (c == '-' || c == '=' || c == '#' || c == ':' || c == '/' || c == '\\') {
                pendingOrder = switch (c) {
                    case '=' -> 2;
                    case '#' -> 3;
                    // ':' aromatic, '-', '/', '\\' directional -> single
                    default -> 1;
                };
                i++;
                continue;
            }
            if (c == '%') {
                // Reads exactly two digits, so "%12" is ring 12. Fewer than two characters left
                // throws.
                int ring = Integer.parseInt(smiles.substring(i + 1, i + 3));
                i += 3;
                prev = closeRing(g, rings, ring, prev, pendingOrder);
                pendingOrder = 0;
                continue;
            }
            if (c >= '0' && c <= '9') {
                int ring = c - '0';
                i++;
                prev = closeRing(g, rings, ring, prev, pendingOrder);
                pendingOrder = 0;
                continue;
            }
            // Atom symbol.
            Atom atom = new Atom();
            if (c == '*') {
                atom.element = "*";
                i++;
            } else if (c == '[') {
                int close = smiles.indexOf(']', i);
                if (close < 0) {
                    close = n - 1;
                }
                parseBracket(smiles.substring(i + 1, close), atom);
                i = close + 1;
            } else {
                // A pair is read as one element only if listed: "Cl" is chlorine, while "Cn" is C
                // followed by aromatic n.
                if (i + 1 < n && Character.isUpperCase(c) && Character.isLowerCase(smiles.charAt(i + 1))
                        && TWO_LETTER.contains(smiles.substring(i, i + 2))) {
                    atom.element = smiles.substring(i, i + 2);
                    i += 2;
                } else {
                    atom.element = String.valueOf(c);
                    i++;
                }
                atom.organic = true;
                // A lowercase start never passes the two-letter check, so aromatic organic atoms
                // are always one letter. For example, "c" is stored as "C" with aromatic set.
                atom.aromatic = Character.isLowerCase(c);
                if (atom.aromatic) {
                    // normalize aromatic lowercase to the symbol's case
                    atom.element = atom.element.toUpperCase().substring(0, 1);
                }
            }
            int idx = g.atoms.size();
            g.atoms.add(atom);
            if (prev >= 0) {
                // Without an explicit symbol the bond is single, and aromatic pairs are no
                // exception.
                int order = pendingOrder != 0 ? pendingOrder : 1;
                addBond(g, prev, idx, order);
            }
            prev = idx;
            pendingOrder = 0;
        }
        // Add implicit hydrogens to organic-subset atoms.
        for (int a = 0; a < g.atoms.size(); a++) {
            // Runs after every bond, ring closures included, so each atom's bond-order sum is
            // complete.
            fillImplicitHydrogens(g, a);
        }
        return g;
    }

    private static int closeRing(Graph g, Map<Integer, int[]> rings, int ring, int prev, int order) {
        // A ring digit before any atom is ignored.
        if (prev < 0) {
            return prev;
        }
        // Labels pair up on alternate uses, so a label can be reused after it closes. The closing
        // order wins, then the opening one, then single. For example, "C=1CCCCC1" closes with a
        // double bond.
        int[] open = rings.remove(ring);
        if (open == null) {
            rings.put(ring, new int[] { prev, order });
        } else {
            addBond(g, open[0], prev, order != 0 ? order : (open[1] != 0 ? open[1] : 1));
        }
        return prev;
    }

    private static void parseBracket(String body, Atom atom) {
        // Bracket atoms get no implicit hydrogens, only an explicit H count.
        atom.organic = false;
        int i = 0;
        // An isotope mass before the symbol, as in "13C", is skipped.
        while (i < body.length() && Character.isDigit(body.charAt(i))) {
            i++;
        }
        // Element symbol: a lowercase first letter is a one-letter aromatic
        // atom; otherwise one letter plus an optional lowercase second letter.
        if (i < body.length() && Character.isLowerCase(body.charAt(i))) {
            atom.aromatic = true;
            atom.element = body.substring(i, i + 1).toUpperCase();
            i++;
        } else if (i < body.length()) {
            int len = 1;
            if (i + 1 < body.length() && Character.isLowerCase(body.charAt(i + 1))) {
                len = 2;
            }
            atom.element = body.substring(i, i + len);
            i += len;
        }
        // Skip everything else, reading an explicit H count.
        while (i < body.length()) {
            char c = body.charAt(i);
            // A bare "H" counts as one. A later H in the same bracket overrides an earlier one,
            // and charges and chirality are skipped.
            if (c == 'H') {
                i++;
                int count = 0;
                while (i < body.length() && Character.isDigit(body.charAt(i))) {
                    count = count * 10 + (body.charAt(i) - '0');
                    i++;
                }
                atom.hydrogens = Math.max(1, count);
            } else {
                i++;
            }
        }
    }

    /** Implicit H = default valence minus the bond-order sum (organic subset). */
    private static void fillImplicitHydrogens(Graph g, int idx) {
        Atom atom = g.atoms.get(idx);
        if (!atom.organic) {
            return;
        }
        int valence = valence(atom.element, atom.aromatic);
        if (valence <= 0) {
            return;
        }
        int used = 0;
        for (Bond b : g.bonds) {
            if (b.a == idx || b.b == idx) {
                used += b.order;
            }
        }
        // Over-bonded atoms get 0 H rather than a negative count.
        atom.hydrogens = Math.max(0, valence - used);
    }

    private static int valence(String element, boolean aromatic) {
        if (aromatic) {
            return switch (element) {
                // Aromatic valences already include the delocalized bond. In "c1ccccc1" each
                // carbon has two single bonds, so it gets 3 - 2 = 1 H.
                case "C", "B" -> 3;
                case "N", "P" -> 2;
                case "O", "S" -> 2;
                default -> 0;
            };
        }
        return switch (element) {
            case "C", "Si" -> 4;
            case "N", "P" -> 3;
            case "O", "S" -> 2;
            case "F", "Cl", "Br", "I" -> 1;
            case "B" -> 3;
            default -> 0;
        };
    }

    // ---- 2D layout (force-directed) ----

    /** Bond length the layout aims for; hydrogens are placed at 0.9 of it. */
    private static final float BOND = 1.0f;
    private static final int ITERATIONS = 500;
    private static final float SPRING = 0.12f;
    private static final float REPULSION = 0.10f;

    private static void layout(Graph g) {
        int n = g.atoms.size();
        if (n == 0) {
            return;
        }
        // Initial positions: spread on a circle.
        for (int i = 0; i < n; i++) {
            // The start is deterministic, with no randomness, so the same SMILES always lays out
            // the same way. For example, n = 4 uses radius 1.2.
            double angle = 2.0 * Math.PI * i / Math.max(1, n);
            double radius = 0.6 * Math.sqrt(n);
            g.atoms.get(i).x = (float) (Math.cos(angle) * radius);
            g.atoms.get(i).y = (float) (Math.sin(angle) * radius);
        }
        float[] fx = new float[n];
        float[] fy = new float[n];
        for (int iter = 0; iter < ITERATIONS; iter++) {
            Arrays.fill(fx, 0f);
            Arrays.fill(fy, 0f);
            // Spring attraction along bonds toward the ideal length.
            for (Bond b : g.bonds) {
                Atom A = g.atoms.get(b.a);
                Atom B = g.atoms.get(b.b);
                float dx = A.x - B.x;
                float dy = A.y - B.y;
                // The 1e-4 prevents division by zero for coincident atoms.
                float d = (float) Math.sqrt(dx * dx + dy * dy) + 1.0e-4f;
                // Positive when stretched, which pulls the pair together, and negative when
                // compressed, which pushes them apart.
                float f = (d - BOND) * SPRING;
                float ux = dx / d;
                float uy = dy / d;
                fx[b.a] -= ux * f;
                fy[b.a] -= uy * f;
                fx[b.b] += ux * f;
                fy[b.b] += uy * f;
            }
            // Pairwise repulsion (avoid overlap).
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    Atom A = g.atoms.get(i);
                    Atom B = g.atoms.get(j);
                    float dx = A.x - B.x;
                    float dy = A.y - B.y;
                    // The 1e-3 softens repulsion between near-coincident atoms.
                    float d2 = dx * dx + dy * dy + 1.0e-3f;
                    float d = (float) Math.sqrt(d2);
                    float f = REPULSION / d2;
                    float ux = dx / d;
                    float uy = dy / d;
                    fx[i] += ux * f;
                    fy[i] += uy * f;
                    fx[j] -= ux * f;
                    fy[j] -= uy * f;
                }
            }
            // Cooling so the layout settles.
            float cool = 1.0f - (float) iter / ITERATIONS * 0.7f;
            for (int i = 0; i < n; i++) {
                // Per-axis moves are capped at 0.2, scaled by cool, to keep large forces from
                // overshooting.
                g.atoms.get(i).x += clamp(fx[i], 0.2f) * cool;
                g.atoms.get(i).y += clamp(fy[i], 0.2f) * cool;
            }
        }
        // Centre the layout on the origin.
        float cx = 0f;
        float cy = 0f;
        for (Atom a : g.atoms) {
            cx += a.x;
            cy += a.y;
        }
        // n > 0 here because of the early return above.
        cx /= n;
        cy /= n;
        for (Atom a : g.atoms) {
            a.x -= cx;
            a.y -= cy;
        }
    }

    private static float clamp(float v, float lim) {
        return Math.max(-lim, Math.min(lim, v));
    }

    // ---- structure ----

    private static MoleculeStructure structure(Graph g) {
        MoleculeStructure.Builder b = MoleculeStructure.builder(g.id, "");
        int[] heavy = new int[g.atoms.size()];
        for (int i = 0; i < g.atoms.size(); i++) {
            Atom a = g.atoms.get(i);
            // heavy maps graph indices to builder indices. Hydrogens are added only after all
            // graph atoms and bonds.
            heavy[i] = b.addAtom(AtomElement.bySymbol(a.element), a.x, a.y, 0f);
        }
        for (Bond bond : g.bonds) {
            b.bond(heavy[bond.a], heavy[bond.b], bondType(bond.order));
        }
        // Hydrogens: fanned 60 degrees apart on the side away from the neighbours.
        for (int i = 0; i < g.atoms.size(); i++) {
            Atom a = g.atoms.get(i);
            if (a.hydrogens <= 0) {
                continue;
            }
            float base = neighborAngle(g, i);
            for (int h = 0; h < a.hydrogens; h++) {
                // Fans the hydrogens symmetrically 60° apart: 2 H go at -30° and +30°, and 3 H at
                // -60°, 0° and +60°.
                float spread = (float) Math.toRadians(60.0 * (h - (a.hydrogens - 1) / 2.0));
                float angle = base + spread;
                float hx = a.x + (float) Math.cos(angle) * (BOND * 0.9f);
                float hy = a.y + (float) Math.sin(angle) * (BOND * 0.9f);
                int hi = b.addAtom(AtomElement.HYDROGEN, hx, hy, 0f);
                b.bond(heavy[i], hi, BondType.SINGLE);
            }
        }
        return b.build();
    }

    /** Average direction away from existing neighbours -- the open side. */
    private static float neighborAngle(Graph g, int idx) {
        Atom a = g.atoms.get(idx);
        float sx = 0f;
        float sy = 0f;
        boolean any = false;
        for (Bond b : g.bonds) {
            int other = b.a == idx ? b.b : (b.b == idx ? b.a : -1);
            if (other < 0) {
                continue;
            }
            Atom o = g.atoms.get(other);
            float dx = o.x - a.x;
            float dy = o.y - a.y;
            float d = (float) Math.sqrt(dx * dx + dy * dy) + 1.0e-4f;
            sx += dx / d;
            sy += dy / d;
            any = true;
        }
        // Also falls back when the neighbour directions cancel, for example two opposite
        // neighbours.
        if (!any || (Math.abs(sx) < 1e-3f && Math.abs(sy) < 1e-3f)) {
            return (float) (Math.PI / 2); // straight up when isolated
        }
        // Negating the summed unit vectors points toward the open side.
        return (float) Math.atan2(-sy, -sx);
    }

    private static BondType bondType(int order) {
        return switch (order) {
            case 2 -> BondType.DOUBLE;
            case 3 -> BondType.TRIPLE;
            // Any other order is read as single.
            default -> BondType.SINGLE;
        };
    }
}
