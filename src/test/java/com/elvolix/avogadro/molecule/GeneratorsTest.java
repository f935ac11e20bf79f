/*
 * Tests the structure generators FullereneBuilder, NanotubeBuilder, LatticeBuilder, PolymerBuilder
 * and SmilesParser, each of which returns a MoleculeStructure, or null for input it cannot use.
 * Shared helpers count bonds per atom, measure bond length, and check that every hydrogen hangs
 * off a heavy atom. Assertions cover atom and bond counts, Formula.hill output, bond lengths of
 * about one unit, and which inputs yield null.
 */
package com.elvolix.avogadro.molecule;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.jupiter.api.Test;

class GeneratorsTest {
    /**
     * Gson's lenient parser accepts the single quotes and unquoted keys used in the test strings.
     */
    static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /**
     * Each bond adds one to both of its ends.
     */
    static int[] degrees(MoleculeStructure m) {
        int[] d = new int[m.atoms().size()];
        for (MoleculeStructure.Bond b : m.bonds()) {
            d[b.from()]++;
            d[b.to()]++;
        }
        return d;
    }

    static float length(MoleculeStructure m, MoleculeStructure.Bond b) {
        return m.atoms().get(b.from()).position().distance(m.atoms().get(b.to()).position());
    }

    /** Every H has exactly one bond, and it goes to a non-H atom. */
    static void assertHydrogensOnHeavyAtoms(MoleculeStructure m) {
        int[] d = degrees(m);
        for (MoleculeStructure.Bond b : m.bonds()) {
            boolean hf = m.atoms().get(b.from()).element().symbol().equals("H");
            boolean ht = m.atoms().get(b.to()).element().symbol().equals("H");
            assertFalse(hf && ht, "H-H bond " + b);
        }
        for (int i = 0; i < d.length; i++)
            if (m.atoms().get(i).element().symbol().equals("H")) assertEquals(1, d[i], "H #" + i);
    }

    @Test
    void fullereneIsTheC60CageAndOtherCountsAreRejected() {
        // The cage's 60 atoms of degree 3 give 60 × 3 / 2 = 90 bonds, all one unit long; 60 is the
        // only count accepted.
        MoleculeStructure c60 = FullereneBuilder.build("c60", 60);
        assertEquals(60, c60.atoms().size());
        assertEquals(90, c60.bonds().size());
        for (int d : degrees(c60)) assertEquals(3, d);
        for (MoleculeStructure.Bond b : c60.bonds()) assertEquals(1f, length(c60, b), 1e-3f);
        assertEquals("C₆₀", Formula.hill(c60));
        for (int n : new int[] {0, 59, 70, 240}) assertNull(FullereneBuilder.build("c", n), "count " + n);
    }

    @Test
    void nanotubeRollsUpWithSeamBondsAndOpenEnds() {
        // Atoms per cell agree with 4(n² + nm + m²) / gcd(2n + m, 2m + n): (10,10) gives 1200 / 30
        // = 40, (10,0) gives 400 / 10 = 40, and (6,3) gives 252 / 3 = 84.
        assertEquals(40, NanotubeBuilder.build("t", 10, 10, 1).atoms().size());
        assertEquals(40, NanotubeBuilder.build("t", 10, 0, 1).atoms().size());
        assertEquals(84, NanotubeBuilder.build("t", 6, 3, 1).atoms().size());

        MoleculeStructure t = NanotubeBuilder.build("t", 10, 10, 3);
        // Three cells hold 120 atoms: 80 of degree 3 and 40 of degree 2 at the open ends give (240
        // + 80) / 2 = 160 bonds.
        assertEquals(120, t.atoms().size());
        assertEquals(160, t.bonds().size());
        float maxZ = 0;
        for (MoleculeStructure.Atom a : t.atoms()) {
            // radius |C| / 2pi with |C| = 30 for (10,10); axis along z starting at 0
            float r = (float) Math.hypot(a.position().x, a.position().y);
            assertEquals(30 / (2 * Math.PI), r, 1e-3);
            assertTrue(a.position().z >= -1e-4f);
            maxZ = Math.max(maxZ, a.position().z);
        }
        int[] d = degrees(t);
        int inner = 0;
        for (int i = 0; i < d.length; i++) {
            float z = t.atoms().get(i).position().z;
            if (d[i] == 3) inner++;
            else {
                assertEquals(2, d[i], "atom " + i);
                // Atoms with two bonds must lie within 0.6 of either end of the tube.
                assertTrue(z < 0.6f || z > maxZ - 0.6f, "2-bonded atom away from the ends at z=" + z);
            }
        }
        assertEquals(80, inner);
        // Bond lengths here are checked only to within 0.05 of one unit.
        for (MoleculeStructure.Bond b : t.bonds()) assertEquals(1f, length(t, b), 0.05f);
    }

    @Test
    void nanotubeRejectsInvalidIndicesCellsAndOversizedTubes() {
        // Negative indices, (0,0) and zero cells all give null.
        assertNull(NanotubeBuilder.build("t", -1, 10, 1));
        assertNull(NanotubeBuilder.build("t", 10, -1, 1));
        assertNull(NanotubeBuilder.build("t", 0, 0, 1));
        assertNull(NanotubeBuilder.build("t", 10, 10, 0));
        // 40 atoms per cell, limit 2048 atoms: 51 cells fit, 52 do not
        assertEquals(2040, NanotubeBuilder.build("t", 10, 10, 51).atoms().size());
        assertNull(NanotubeBuilder.build("t", 10, 10, 52));
    }

    @Test
    void latticePresetsAndCustomBasisRepeatOverDefaultReps() {
        String[][] cases = { // descriptor, atoms (basis x default reps), formula
            {"{type:'fcc',element:'Cu'}", "32", "Cu₃₂"},
            {"{type:'bcc',element:'Fe'}", "16", "Fe₁₆"},
            {"{type:'diamond',element:'Si'}", "64", "Si₆₄"},
            {"{type:'rock_salt',elements:['Na','Cl']}", "64", "Cl₃₂Na₃₂"},
            {"{type:'hcp',element:'Mg'}", "16", "Mg₁₆"},
            {"{type:'graphene'}", "32", "C₃₂"},
            {"{type:'graphite'}", "64", "C₆₄"},
            {"{type:'zincblende',elements:['Zn','S'],reps:1}", "8", "S₄Zn₄"},
            {"{type:'fluorite',elements:['Ca','F'],reps:1}", "12", "Ca₄F₈"},
            {"{type:'fcc',element:'Cu',basis:[{e:'Na',f:[0,0,0]},{e:'Cl',f:[0.5,0,0]},{e:'X'},{e:'O',f:[1]}]}",
                "16", "Cl₈Na₈"},
        };
        // Default reps give 8 cells for the cubic presets: fcc with 4 sites per cell gives 32, bcc
        // with 2 gives 16, and diamond with 8 gives 64.
        for (String[] c : cases) {
            // A basis given with a preset type replaces the preset's sites, and entries without f
            // or with a short f are dropped, so the last case keeps Na and Cl: 2 × 8 = 16 atoms.
            MoleculeStructure m = LatticeBuilder.build("l", json(c[0]));
            assertNotNull(m, c[0]);
            assertEquals(Integer.parseInt(c[1]), m.atoms().size(), c[0]);
            assertEquals(c[2], Formula.hill(m), c[0]);
        }
        // nearest-neighbour bonding: a simple-cubic 2x2x2 block bonds its 12 edges, not diagonals
        MoleculeStructure sc = LatticeBuilder.build("l", json("{type:'sc',element:'Po',a:2}"));
        assertEquals(8, sc.atoms().size());
        assertEquals(12, sc.bonds().size());
        for (MoleculeStructure.Bond b : sc.bonds()) assertEquals(2f, length(sc, b), 1e-4f);
        MoleculeStructure graphene = LatticeBuilder.build("l", json("{type:'graphene'}"));
        for (MoleculeStructure.Bond b : graphene.bonds()) assertEquals(1f, length(graphene, b), 1e-3f);
        // two cells along c stack four distinct layers: no coincident atoms, in-layer bonds only
        MoleculeStructure graphite = LatticeBuilder.build("l", json("{type:'graphite',reps:2}"));
        assertFalse(graphite.bonds().isEmpty());
        for (MoleculeStructure.Bond b : graphite.bonds()) assertEquals(1f, length(graphite, b), 1e-3f);
    }

    @Test
    void latticeRepsAreClampedAndBondsCanBeSwitchedOff() {
        String[][] cases = { // sc with a 1-atom basis: atom count = product of reps
            {"9", "64"}, {"-3", "1"}, {"[9,0,3]", "12"}, {"[3]", "12"}};
        // Each rep is clamped to 1..4 and a missing axis defaults to 2: 9 gives 4³ = 64, -3 gives
        // 1, [9,0,3] gives 4 × 1 × 3 = 12, and [3] gives 3 × 2 × 2 = 12.
        for (String[] c : cases) {
            MoleculeStructure m = LatticeBuilder.build("l", json("{type:'sc',element:'Po',reps:" + c[0] + "}"));
            assertEquals(Integer.parseInt(c[1]), m.atoms().size(), "reps " + c[0]);
        }
        // bonds:false keeps all 32 atoms but adds no bond.
        MoleculeStructure off = LatticeBuilder.build("l", json("{type:'fcc',element:'Cu',bonds:false}"));
        assertEquals(32, off.atoms().size());
        assertTrue(off.bonds().isEmpty());
    }

    @Test
    void latticeWithoutSitesOrWithMalformedFieldsIsNull() {
        // Null for an unknown type, a preset missing its element, custom without a basis, an empty
        // object, a basis with no usable site, and a non-numeric edge.
        for (String s : List.of("{type:'weird',element:'Cu'}", "{type:'fcc'}", "{type:'custom'}", "{}",
                "{basis:[{e:'Na'}]}", "{type:'fcc',element:'Cu',a:'big'}"))
            assertNull(LatticeBuilder.build("l", json(s)), s);
    }

    @Test
    void polymerRepeatsUnitAndLinksTailToNextHead() {
        // *CC(C)*: head = first C, tail = second C, methyl hangs off the tail; hydrogens dropped
        MoleculeStructure p = PolymerBuilder.build("p", json("{unit:'*CC(C)*',repeat:3}"));
        // Three copies of a three-carbon unit give 9 atoms and 2 × 3 + 2 = 8 bonds; formula()
        // still reports the unit with its hydrogens, (C₃H₆)ₙ.
        assertEquals(9, p.atoms().size());
        assertEquals("C₉", Formula.hill(p));
        assertEquals("(C₃H₆)ₙ", p.formula());
        assertEquals(8, p.bonds().size());
        // Copy k takes indices 3k to 3k + 2, so copy 0's tail is 1 and copy 1's head is 3.
        assertTrue(p.bonds().contains(new MoleculeStructure.Bond(1, 3, BondType.SINGLE)), "copy 0 tail -> copy 1 head");
        assertTrue(p.bonds().contains(new MoleculeStructure.Bond(4, 6, BondType.SINGLE)), "copy 1 tail -> copy 2 head");
        for (MoleculeStructure.Bond b : p.bonds()) {
            // index / 3 is the copy number; a bond joins at most neighbouring copies, and links
            // between copies are one unit long.
            assertTrue(b.to() / 3 - b.from() / 3 <= 1, "bond skips a copy: " + b);
            if (b.to() / 3 != b.from() / 3) assertEquals(1f, length(p, b), 1e-3f);
        }
        // With a two-atom unit, no repeat gives 4 copies, zero or negative gives 1, and 40 is
        // capped at 16; the chain always has one bond fewer than atoms.
        String[][] repeats = {{"", "8"}, {",repeat:0", "2"}, {",repeat:-5", "2"}, {",repeat:40", "32"}};
        for (String[] r : repeats) {
            MoleculeStructure m = PolymerBuilder.build("p", json("{unit:'*CC*'" + r[0] + "}"));
            assertEquals(Integer.parseInt(r[1]), m.atoms().size(), r[0]);
            assertEquals(m.atoms().size() - 1, m.bonds().size(), r[0]);
        }
    }

    @Test
    void polymerWithoutUsableUnitIsNull() {
        // Null without a unit, for an empty unit, for a unit without * markers, and for a
        // non-numeric repeat.
        for (String s : List.of("{}", "{repeat:3}", "{unit:''}", "{unit:'CC'}", "{unit:'*CC*',repeat:'many'}"))
            assertNull(PolymerBuilder.build("p", json(s)), s);
    }

    @Test
    void smilesAddsImplicitHydrogensAndFollowsBranches() {
        // Implicit hydrogens fill each atom's usual valence: the two carbons take 3 and 2 and the
        // oxygen takes 1, so 2 heavy bonds plus 6 to hydrogen give 8.
        MoleculeStructure ethanol = SmilesParser.parse("e", "CCO");
        assertEquals("C₂H₆O", Formula.hill(ethanol));
        assertEquals(8, ethanol.bonds().size());
        assertHydrogensOnHeavyAtoms(ethanol);

        MoleculeStructure iso = SmilesParser.parse("i", "CC(C)C");
        assertEquals("C₄H₁₀", Formula.hill(iso));
        // heavy atoms come first: atom 1 is bonded to 0, 2 and 3 (branch returns to it)
        for (int other : new int[] {0, 2, 3})
            assertTrue(iso.bonds().contains(new MoleculeStructure.Bond(1, other, BondType.SINGLE)) ||
                    iso.bonds().contains(new MoleculeStructure.Bond(other, 1, BondType.SINGLE)), "1-" + other);
        // Atoms 2 and 3 both attach to 1, not to each other.
        assertFalse(iso.bonds().contains(new MoleculeStructure.Bond(2, 3, BondType.SINGLE)));
        assertHydrogensOnHeavyAtoms(iso);
        // Chlorine takes no hydrogen after its one bond.
        assertEquals("CH₃Cl", Formula.hill(SmilesParser.parse("m", "CCl")));
    }

    @Test
    void smilesRingClosuresBondBackToTheOpeningAtom() {
        // Lowercase c still takes one hydrogen per ring carbon; label 1 opens at atom 0 and closes
        // at atom 5 with a single bond, so 6 ring bonds plus 6 to hydrogen make 12.
        MoleculeStructure benzene = SmilesParser.parse("b", "c1ccccc1");
        assertEquals("C₆H₆", Formula.hill(benzene));
        // The ring's n takes no hydrogen.
        assertEquals("C₅H₅N", Formula.hill(SmilesParser.parse("p", "c1ccncc1")));
        assertEquals(12, benzene.bonds().size());
        assertTrue(benzene.bonds().contains(new MoleculeStructure.Bond(0, 5, BondType.SINGLE)));
        assertHydrogensOnHeavyAtoms(benzene);
        // %12 is a two-digit ring label and is handled the same as 1: three ring bonds plus six to
        // hydrogen.
        for (String s : List.of("C1CC1", "C%12CC%12")) {
            MoleculeStructure cp = SmilesParser.parse("c", s);
            assertEquals("C₃H₆", Formula.hill(cp), s);
            assertEquals(9, cp.bonds().size(), s);
        }
        // A bond symbol before the ring digit sets the order of the closing bond, here double,
        // which leaves 10 hydrogens.
        MoleculeStructure hexene = SmilesParser.parse("h", "C=1CCCCC1");
        assertEquals("C₆H₁₀", Formula.hill(hexene));
        assertTrue(hexene.bonds().contains(new MoleculeStructure.Bond(0, 5, BondType.DOUBLE)));
    }

    @Test
    void smilesBondSymbolsSetOrderAndReduceHydrogens() {
        // Each extra bond order takes one hydrogen from each carbon: ethene is C₂H₄ and ethyne is
        // C₂H₂.
        MoleculeStructure ethene = SmilesParser.parse("e", "C=C");
        assertEquals("C₂H₄", Formula.hill(ethene));
        assertEquals(BondType.DOUBLE, ethene.bonds().get(0).type());
        MoleculeStructure ethyne = SmilesParser.parse("y", "C#C");
        assertEquals("C₂H₂", Formula.hill(ethyne));
        assertEquals(BondType.TRIPLE, ethyne.bonds().get(0).type());
        MoleculeStructure co2 = SmilesParser.parse("c", "O=C=O");
        assertEquals("CO₂", Formula.hill(co2));
        assertEquals(List.of(BondType.DOUBLE, BondType.DOUBLE), co2.bonds().stream().map(MoleculeStructure.Bond::type).toList());
    }

    @Test
    void smilesBracketAtomsUseOnlyTheirExplicitHydrogens() {
        // Bracket atoms take exactly the hydrogens they list, so [C] takes none; charges and the
        // isotope prefix 13 leave the formula unchanged.
        MoleculeStructure ammonium = SmilesParser.parse("a", "[NH4+]");
        assertEquals("H₄N", Formula.hill(ammonium));
        assertHydrogensOnHeavyAtoms(ammonium);
        assertEquals("HO", Formula.hill(SmilesParser.parse("o", "[OH-]")));
        assertEquals("C", Formula.hill(SmilesParser.parse("c", "[C]")));
        assertEquals("CH₄", Formula.hill(SmilesParser.parse("c13", "[13CH4]")));
        // A dot separates fragments, so the salt's ions get no bond.
        MoleculeStructure salt = SmilesParser.parse("s", "[Na+].[Cl-]");
        assertEquals("ClNa", Formula.hill(salt));
        assertTrue(salt.bonds().isEmpty());
    }
}
