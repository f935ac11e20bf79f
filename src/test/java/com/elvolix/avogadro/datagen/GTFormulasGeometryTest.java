/*
 * Tests the text-formula parser and the geometry generators used for data generation.
 * GTFormulas.parse turns formula text into element counts in first-appearance order, or returns
 * null. GTGeometry.crystal and elementCrystal produce lattice JSON that LatticeBuilder turns into
 * structures, which are checked for site counts and one-unit bond lengths. GTGeometry.molecule
 * fills a JSON object with atoms and bonds, and formula and total summarise a count map.
 */
package com.elvolix.avogadro.datagen;

import static org.junit.jupiter.api.Assertions.*;

import com.elvolix.avogadro.molecule.LatticeBuilder;
import com.elvolix.avogadro.molecule.MoleculeStructure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GTFormulasGeometryTest {
    /** Ordered counts: "Na", 1, "Cl", 1, ... */
    static Map<String, Integer> counts(Object... kv) {
        Map<String, Integer> m = new LinkedHashMap<>();
        // Arguments are read in symbol-count pairs; LinkedHashMap keeps their order, which the
        // parse test compares key by key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (Integer) kv[i + 1]);
        return m;
    }

    @Test
    void parseReadsSubscriptsAndMultipliedGroups() {
        // Plain and subscript digits count alike, and a group's multiplier applies to everything
        // inside it. Nested groups multiply through (K4(Fe(CN)6) gives C 6, N 6), a repeated
        // symbol sums (CH3COOH gives C 2, H 4, O 2), and charges and brackets add nothing.
        Object[][] cases = {
            {"C8H18", counts("C", 8, "H", 18)},
            {"C₈H₁₈", counts("C", 8, "H", 18)},
            {"Ca(OH)₂", counts("Ca", 1, "O", 2, "H", 2)},
            {"Al2(SO4)3", counts("Al", 2, "S", 3, "O", 12)},
            {"(NH₄)₂(SO₄)", counts("N", 2, "H", 8, "S", 1, "O", 4)},
            {"K4(Fe(CN)6)", counts("K", 4, "Fe", 1, "C", 6, "N", 6)},
            {"CH3COOH", counts("C", 2, "H", 4, "O", 2)},
            {"Fe³⁺ [Cl]", counts("Fe", 1, "Cl", 1)},
        };
        for (Object[] c : cases) {
            Map<String, Integer> got = GTFormulas.parse((String) c[0]);
            // Map equality ignores order, so key order is checked separately below.
            assertEquals(c[1], got, (String) c[0]);
            // first-appearance order (crystal() relies on it)
            assertEquals(List.copyOf(((Map<?, ?>) c[1]).keySet()), List.copyOf(got.keySet()), (String) c[0]);
        }
    }

    @Test
    void parseRejectsQuestionMarksEmptyAndSymbolFreeInput() {
        // Rejected: any question mark, empty or null text, digits with no symbol, and a group
        // holding no symbol.
        for (String s : new String[] {"C?H?", "?", "Fe2(SO4?)3", "(NaCl)?", "", null, "123", "()₂"})
            assertNull(GTFormulas.parse(s), String.valueOf(s));
    }

    @Test
    void crystalIsRocksaltForOneToOnePairsAndCustomBasisOtherwise() {
        // Two elements in equal amounts give a rocksalt descriptor that lists them in input order;
        // built, it has 8 atoms.
        JsonObject salt = GTGeometry.crystal(counts("Na", 1, "Cl", 1));
        assertEquals("rocksalt", salt.get("type").getAsString());
        assertEquals(List.of("Na", "Cl"), strings(salt.getAsJsonArray("elements")));
        MoleculeStructure built = LatticeBuilder.build("s", salt);
        assertEquals(8, built.atoms().size());
        // Equal amounts above one still count as a one-to-one pair.
        assertEquals(GTGeometry.crystal(counts("Fe", 2, "O", 2)).get("type").getAsString(), "rocksalt");

        // Unequal ratios and three or more elements give a custom basis.
        for (Map<String, Integer> c : List.of(counts("Fe", 2, "O", 3), counts("Na", 1, "Cl", 2),
                counts("K", 1, "Na", 1, "Cl", 1), counts("Si", 1, "O", 2, "C", 6))) {
            JsonObject l = GTGeometry.crystal(c);
            assertEquals("custom", l.get("type").getAsString(), c.toString());
            JsonArray basis = l.getAsJsonArray("basis");
            // There is one basis site per atom: Fe2O3 gives 5 sites.
            assertEquals(GTGeometry.total(c), basis.size(), c.toString());
            Map<String, Integer> seen = new LinkedHashMap<>();
            Set<String> sites = new HashSet<>();
            for (JsonElement e : basis) {
                seen.merge(e.getAsJsonObject().get("e").getAsString(), 1, Integer::sum);
                JsonArray f = e.getAsJsonObject().getAsJsonArray("f");
                // Fractional coordinates lie strictly inside 0 to 1, and no two sites share
                // coordinates.
                for (JsonElement x : f) assertTrue(x.getAsFloat() > 0 && x.getAsFloat() < 1, f.toString());
                assertTrue(sites.add(f.toString()), "site used twice: " + f);
            }
            assertEquals(c, seen);
            MoleculeStructure m = LatticeBuilder.build("c", l);
            assertEquals(GTGeometry.total(c), m.atoms().size(), "reps 1");
            // sites grow from a corner one grid step (= one unit, since a = grid edge) at a time
            int[] deg = new int[m.atoms().size()];
            for (MoleculeStructure.Bond b : m.bonds()) {
                deg[b.from()]++;
                deg[b.to()]++;
                assertEquals(1f, m.atoms().get(b.from()).position().distance(m.atoms().get(b.to()).position()), 1e-3f);
            }
            // Every site has at least one bond, so none is left isolated.
            for (int d : deg) assertTrue(d > 0, "isolated site in " + c);
        }
    }

    @Test
    void elementCrystalUsesEachElementsPacking() {
        // Each case pairs a symbol with the packing type it should get.
        String[][] cases = {{"Fe", "bcc"}, {"Cu", "fcc"}, {"Mg", "hcp"}, {"Si", "diamond"}, {"Po", "sc"}, {"Og", "fcc"}};
        for (String[] c : cases) {
            JsonObject l = GTGeometry.elementCrystal(c[0]);
            assertEquals(c[1], l.get("type").getAsString(), c[0]);
            assertEquals(c[0], l.get("element").getAsString());
            // Only hcp carries a separate c constant.
            assertEquals(c[1].equals("hcp"), l.has("c"), c[0]);
            MoleculeStructure m = LatticeBuilder.build("e", l);
            assertNotNull(m, c[0]);
            // every packing's constant puts nearest neighbours about one unit apart
            for (MoleculeStructure.Bond b : m.bonds())
                assertEquals(1f, m.atoms().get(b.from()).position().distance(m.atoms().get(b.to()).position()), 0.01f, c[0]);
        }
        // bcc nearest neighbours are a·√3/2 apart, so a = 1.155 puts them at about 1.000.
        assertEquals(1.155f, GTGeometry.elementCrystal("Fe").get("a").getAsFloat(), 1e-6f);
    }

    @Test
    void moleculeLayoutsDrawEveryAtomAndBondEachHydrogenToAHeavyAtom() {
        // Each case pairs element counts with the number of bonds between non-hydrogen atoms; with
        // no heavy atom the hydrogens bond to each other, so H3 gives 2.
        Object[][] cases = { // counts, layout bonds (heavy-heavy)
            {counts("H", 2), 1}, {counts("H", 3), 2}, {counts("O", 1, "H", 2), 0}, {counts("C", 1, "H", 4), 0},
            {counts("H", 6, "C", 2), 1}, {counts("C", 3, "H", 8), 3}, {counts("C", 6, "H", 6), 6}, {counts("Fe", 2, "O", 3), 5}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") Map<String, Integer> in = (Map<String, Integer>) c[0];
            JsonObject o = new JsonObject();
            GTGeometry.molecule(o, in);
            JsonArray atoms = o.getAsJsonArray("atoms"), bonds = o.getAsJsonArray("bonds");
            List<String> el = new ArrayList<>();
            Set<String> positions = new HashSet<>();
            Map<String, Integer> seen = new LinkedHashMap<>();
            for (JsonElement a : atoms) {
                JsonObject j = a.getAsJsonObject();
                el.add(j.get("e").getAsString());
                seen.merge(j.get("e").getAsString(), 1, Integer::sum);
                // Keys join the JSON text of x, y and z, so two atoms at the same place fail.
                assertTrue(positions.add(j.get("x") + "," + j.get("y") + "," + j.get("z")), "overlap in " + in);
            }
            assertEquals(in, seen);
            int h = in.getOrDefault("H", 0), k = GTGeometry.total(in) - h;
            // Every H adds one bond when heavy atoms exist: C3H8 expects 3 + 8 = 11 bonds, while
            // H3 expects just 2.
            assertEquals((int) c[1] + (k == 0 ? 0 : h), bonds.size(), in.toString());
            int[] deg = new int[el.size()];
            for (JsonElement b : bonds) {
                int x = b.getAsJsonArray().get(0).getAsInt(), y = b.getAsJsonArray().get(1).getAsInt();
                deg[x]++;
                deg[y]++;
                if (k > 0) assertFalse(el.get(x).equals("H") && el.get(y).equals("H"), "H-H in " + in);
            }
            for (int i = 0; i < deg.length; i++) {
                if (k > 0 && el.get(i).equals("H")) assertEquals(1, deg[i], in.toString());
                // With three or more heavy atoms, each one has two or more bonds, as in a ring.
                if (k >= 3 && !el.get(i).equals("H")) assertTrue(deg[i] >= 2, "ring atom in " + in);
            }
        }
    }

    @Test
    void formulaIsHillOrderAndTotalSumsCounts() {
        // Carbon comes first, then hydrogen, then the rest alphabetically; a count of 1 is left
        // unwritten, and counts use Unicode subscripts.
        assertEquals("C₁₂H₂₂O₁₁", GTGeometry.formula(counts("O", 11, "H", 22, "C", 12)));
        assertEquals("CH₃Cl", GTGeometry.formula(counts("Cl", 1, "H", 3, "C", 1)));
        assertEquals("H₂O", GTGeometry.formula(counts("O", 1, "H", 2)));
        assertEquals("CaCl₂", GTGeometry.formula(counts("Cl", 2, "Ca", 1)));
        assertEquals("Fe₂O₃", GTGeometry.formula(counts("O", 3, "Fe", 2)));
        // total sums every count, 11 + 22 + 12 = 45; an empty map gives 0.
        assertEquals(45, GTGeometry.total(counts("O", 11, "H", 22, "C", 12)));
        assertEquals(0, GTGeometry.total(counts()));
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }
}
