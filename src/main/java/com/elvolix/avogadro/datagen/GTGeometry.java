package com.elvolix.avogadro.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The geometry the molecules are given. These are decisions about a drawing, not
 * about chemistry: GregTech says what a material is made of, and says nothing
 * about how big it is or which way it leans.
 */
final class GTGeometry {
    private GTGeometry() {}

    /** Lattice constant for each packing type. */
    private static final Map<String, Float> CONSTANT = Map.of(
            "sc", 1.000f, "bcc", 1.155f, "fcc", 1.414f, "hcp", 1.000f, "diamond", 2.309f);

    /** The packing of each element; unlisted elements fall back to fcc. */
    private static final Map<String, String> PACKING = packing();

    private static Map<String, String> packing() {
        Map<String, String> m = new HashMap<>();
        // Face-centred cubic.
        for (String s : "Al Ag Au Ca Ce Cu Ir Ni Pb Pd Pt Rh Sr Th Yb".split(" ")) m.put(s, "fcc");
        // Body-centred cubic.
        for (String s : "Ba Cr Cs Eu Fe K Li Mn Mo Na Nb Rb Ta V W".split(" ")) m.put(s, "bcc");
        // Hexagonal close-packed.
        for (String s : "Be Cd Co Dy Er Gd Hf Ho La Lu Mg Nd Os Pr Re Ru Sc Tb Ti Tl Tm Y Zn Zr".split(" "))
            m.put(s, "hcp");
        // Diamond cubic.
        for (String s : "C Ge Si Sn".split(" ")) m.put(s, "diamond");
        m.put("Po", "sc"); // polonium really is simple cubic
        return m;
    }

    /** A bulk crystal of one element. */
    static JsonObject elementCrystal(String symbol) {
        // Symbols not listed in PACKING default to fcc.
        String type = PACKING.getOrDefault(symbol, "fcc");
        JsonObject lattice = new JsonObject();
        lattice.addProperty("type", type);
        lattice.addProperty("element", symbol);
        // Every packing value is a key of CONSTANT, so this fallback only matters for a packing
        // type added without a constant.
        lattice.addProperty("a", CONSTANT.getOrDefault(type, 1.414f));
        if (type.equals("hcp")) lattice.addProperty("c", 1.633f);
        lattice.addProperty("reps", 2);
        return lattice;
    }

    /**
     * A bulk crystal of a compound. A 1:1 pair becomes a rocksalt; anything else
     * is given an explicit basis telling where its atoms sit.
     */
    static JsonObject crystal(Map<String, Integer> counts) {
        // Only a two-element formula with equal counts is a rocksalt, so Fe2O2 qualifies as well
        // as NaCl. a and b follow the map's iteration order, which for GTFormulas.parse is order
        // of first appearance.
        if (counts.size() == 2) {
            var it = counts.entrySet().iterator();
            String a = it.next().getKey();
            String b = it.next().getKey();
            int na = counts.get(a), nb = counts.get(b);
            if (na == nb) {
                JsonObject lattice = new JsonObject();
                lattice.addProperty("type", "rocksalt");
                JsonArray elements = new JsonArray();
                elements.add(a);
                elements.add(b);
                lattice.add("elements", elements);
                lattice.addProperty("a", 2.0f);
                lattice.addProperty("reps", 1);
                return lattice;
            }
        }

        // Lay the atoms out on the sites of a simple cubic grid, filled outward
        // from one corner so that each atom sits next to one already placed.
        List<String> species = new ArrayList<>();
        // Atoms are expanded in map order, so atoms of one element take consecutive sites and
        // cluster together.
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            for (int i = 0; i < e.getValue(); i++) species.add(e.getKey());
        }
        int n = species.size();
        // The smallest cube edge, at least 2, whose a³ sites hold all n atoms: n = 5 gives a = 2
        // (8 sites), n = 9 gives a = 3 (27 sites). Because a³ ≥ n, fill always returns n sites.
        int a = Math.max(2, (int) Math.ceil(Math.cbrt(n)));
        List<int[]> sites = fill(a, n);

        JsonArray basis = new JsonArray();
        for (int i = 0; i < n; i++) {
            int[] s = sites.get(i);
            // Each atom sits at the centre of its grid cell: with a = 2, index 0 maps to 0.25 and
            // index 1 to 0.75.
            basis.add(site(species.get(i), (s[0] + 0.5f) / a, (s[1] + 0.5f) / a, (s[2] + 0.5f) / a));
        }

        JsonObject lattice = new JsonObject();
        lattice.addProperty("type", "custom");
        lattice.add("basis", basis);
        // The constant equals the grid edge, so neighbouring sites are one unit apart whatever n
        // is.
        lattice.addProperty("a", a);
        lattice.addProperty("reps", 1);
        return lattice;
    }

    /** The sites of an {@code a*a*a} lattice, grown outward from one corner as a flood fill. */
    private static List<int[]> fill(int a, int n) {
        List<int[]> sites = new ArrayList<>(n);
        boolean[][][] seen = new boolean[a][a][a];
        Deque<int[]> queue = new ArrayDeque<>();
        sites.add(new int[] {0, 0, 0});
        seen[0][0][0] = true;
        queue.add(new int[] {0, 0, 0});

        int[][] neighbours = {
                {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

        // Breadth-first from the corner, so sites come in order of distance from it and each
        // touches the site it was reached from. The loop stops once n sites are taken.
        while (!queue.isEmpty() && sites.size() < n) {
            int[] s = queue.poll();
            for (int[] d : neighbours) {
                int x = s[0] + d[0], y = s[1] + d[1], z = s[2] + d[2];
                if (x < 0 || y < 0 || z < 0 || x >= a || y >= a || z >= a) continue;
                if (seen[x][y][z]) continue;
                seen[x][y][z] = true;
                sites.add(new int[] {x, y, z});
                queue.add(new int[] {x, y, z});
                // This break leaves only the neighbour loop; the while condition then ends the
                // fill.
                if (sites.size() == n) break;
            }
        }
        return sites;
    }

    private static JsonObject site(String element, float fx, float fy, float fz) {
        JsonObject o = new JsonObject();
        o.addProperty("e", element);
        JsonArray f = new JsonArray();
        f.add(round(fx));
        f.add(round(fy));
        f.add(round(fz));
        o.add("f", f);
        return o;
    }

    // -------------------------------------------------------------------------
    // Molecule structure
    // -------------------------------------------------------------------------

    /**
     * Writes the atoms and bonds of a molecule laid out as GregTech counted them.
     *
     * <p>The arrangement is a caricature; what is not a caricature is that every
     * atom GregTech says is there is really drawn. Heavy atoms form a chain or a
     * ring, and each hydrogen is bonded to one heavy atom.
     */
    static void molecule(JsonObject into, Map<String, Integer> counts) {
        List<String> heavy = new ArrayList<>();
        int hydrogens = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            // Hydrogens are counted apart. Every other element is a heavy atom, repeated once per
            // count in map order.
            if (e.getKey().equals("H")) hydrogens = e.getValue();
            else for (int i = 0; i < e.getValue(); i++) heavy.add(e.getKey());
        }

        List<float[]> pos = new ArrayList<>();
        List<String> sym = new ArrayList<>();
        List<int[]> bonds = new ArrayList<>();

        int k = heavy.size();
        // Pure hydrogen becomes a straight chain with atoms 0.9 apart; H2 gives two bonded atoms.
        if (k == 0) {
            // Pure hydrogen: a chain.
            for (int i = 0; i < hydrogens; i++) {
                add(pos, sym, i * 0.9f, 0, 0, "H");
                if (i > 0) bonds.add(new int[] {i - 1, i});
            }
        } else if (k == 1) {
            add(pos, sym, 0, 0, 0, heavy.get(0));
            for (int i = 0; i < hydrogens; i++) {
                // Hydrogens are spread evenly on a unit circle in the xy-plane: four of them sit
                // at 0°, 90°, 180° and 270°.
                double a = (2 * Math.PI * i) / Math.max(1, hydrogens);
                add(pos, sym, (float) Math.cos(a), (float) Math.sin(a), 0, "H");
                bonds.add(new int[] {0, pos.size() - 1});
            }
        } else if (k == 2) {
            add(pos, sym, -0.5f, 0, 0, heavy.get(0));
            add(pos, sym, 0.5f, 0, 0, heavy.get(1));
            bonds.add(new int[] {0, 1});
            for (int i = 0; i < hydrogens; i++) {
                // Hydrogens alternate between the two hosts. Each later pair flips side in y and
                // moves 0.5 further in z: for i = 0..3, hosts 0 and 1 get y = 1, z = 0, then y =
                // -1, z = 0.5.
                int host = i % 2;
                float side = ((i / 2) % 2 == 0) ? 1 : -1;
                add(pos, sym, pos.get(host)[0], side, (i / 2) * 0.5f, "H");
                bonds.add(new int[] {host, pos.size() - 1});
            }
        } else {
            // A ring of heavy atoms with the hydrogens standing on it.
            float r = Math.max(0.9f, 0.45f * k);
            // The ring radius r grows with k, e.g. k = 4 gives r = 1.8.
            for (int i = 0; i < k; i++) {
                double a = 2 * Math.PI * i / k;
                add(pos, sym, (float) (r * Math.cos(a)), (float) (r * Math.sin(a)), 0, heavy.get(i));
            }
            // (i + 1) % k bonds the last atom back to the first, closing the ring.
            for (int i = 0; i < k; i++) bonds.add(new int[] {i, (i + 1) % k});
            for (int i = 0; i < hydrogens; i++) {
                int host = i % k;
                double a = 2 * Math.PI * host / k;
                // Hydrogen i stands one unit outside host i % k. Each full round i / k is a layer
                // that alternates side and moves further out in z: layer 0 at 0.5, layer 1 at
                // -0.75, layer 2 at 1.0.
                float side = ((i / k) % 2 == 0) ? 0.5f : -0.5f;
                add(pos, sym, (float) ((r + 1.0) * Math.cos(a)), (float) ((r + 1.0) * Math.sin(a)),
                        side * (1f + (i / k) / 2f), "H");
                bonds.add(new int[] {host, pos.size() - 1});
            }
        }

        // Atom order matches pos, so the index pairs in bonds refer to positions in this array.
        JsonArray atoms = new JsonArray();
        for (int i = 0; i < pos.size(); i++) {
            JsonObject atom = new JsonObject();
            atom.addProperty("e", sym.get(i));
            atom.addProperty("x", round(pos.get(i)[0]));
            atom.addProperty("y", round(pos.get(i)[1]));
            atom.addProperty("z", round(pos.get(i)[2]));
            atoms.add(atom);
        }
        JsonArray bondArray = new JsonArray();
        for (int[] b : bonds) {
            JsonArray pair = new JsonArray();
            pair.add(b[0]);
            pair.add(b[1]);
            bondArray.add(pair);
        }
        into.add("atoms", atoms);
        into.add("bonds", bondArray);
    }

    // -------------------------------------------------------------------------
    // Formula helpers
    // -------------------------------------------------------------------------

    static String formula(Map<String, Integer> counts) {
        // Hill order, with a count of 1 left out and each digit of a larger count turned into a
        // subscript: C 8, H 18 gives C₈H₁₈.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : hill(counts).entrySet()) {
            sb.append(e.getKey());
            if (e.getValue() > 1) {
                for (char c : Integer.toString(e.getValue()).toCharArray()) {
                    sb.append((char) ('₀' + (c - '0')));
                }
            }
        }
        return sb.toString();
    }

    /** Carbon, hydrogen, then everything else alphabetically. */
    static Map<String, Integer> hill(Map<String, Integer> counts) {
        Map<String, Integer> out = new LinkedHashMap<>();
        put(out, counts, "C");
        put(out, counts, "H");
        List<String> rest = new ArrayList<>(counts.keySet());
        // Ordering is by character code, so Ca sorts before Cl.
        rest.sort(String::compareTo);
        // C and H come up again here. Re-putting an existing key keeps its first place in a
        // LinkedHashMap, so they stay in front.
        for (String e : rest) put(out, counts, e);
        return out;
    }

    static int total(Map<String, Integer> counts) {
        int n = 0;
        for (int v : counts.values()) n += v;
        return n;
    }

    private static void put(Map<String, Integer> out, Map<String, Integer> counts, String key) {
        Integer n = counts.get(key);
        if (n != null) out.put(key, n);
    }

    private static void add(List<float[]> pos, List<String> sym, float x, float y, float z, String element) {
        pos.add(new float[] {round(x), round(y), round(z)});
        sym.add(element);
    }

    private static int[] dims(int n) {
        int nx = Math.max(1, (int) Math.ceil(Math.cbrt(n)));
        int ny = Math.max(1, (int) Math.ceil(Math.sqrt((double) n / nx)));
        int nz = Math.max(1, (int) Math.ceil(n / ((double) nx * ny)));
        return new int[] {nx, ny, nz};
    }

    private static float frac(int index, int dim) {
        return round((index + 0.5f) / dim);
    }

    private static float round(float v) {
        // Three decimal places, e.g. 0.16666 becomes 0.167.
        return Math.round(v * 1000f) / 1000f;
    }
}
