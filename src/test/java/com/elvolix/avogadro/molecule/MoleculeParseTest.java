/*
 * Tests how MoleculeStore turns JSON definitions keyed by resource location into MoleculeDef
 * entries. parseAll builds each structure from explicit atoms, optional bonds or a generator key.
 * It reads the formula, item, tag, fluid, material and container fields and resolves copy parents
 * regardless of listing order. Any definition that fails is dropped, and Formula.hill supplies the
 * default formula.
 */
package com.elvolix.avogadro.molecule;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class MoleculeParseTest {
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("avogadro", path);
    }

    /** Alternating path, json pairs, kept in the given order. */
    static Map<ResourceLocation, MoleculeDef> parseAll(String... pathJson) {
        Map<ResourceLocation, JsonElement> in = new LinkedHashMap<>();
        for (int i = 0; i < pathJson.length; i += 2) in.put(id(pathJson[i]), JsonParser.parseString(pathJson[i + 1]));
        return MoleculeStore.parseAll(in);
    }

    /**
     * Oxygen sits at the origin with hydrogens 0.7 along x and along y; the two hydrogens are
     * 0.7·√2 ≈ 0.99 apart.
     */
    static final String WATER_ATOMS = "atoms:[{e:'O',x:0,y:0,z:0},{e:'H',x:0.7,y:0,z:0},{e:'H',x:0,y:0.7,z:0}]";

    @Test
    void formulaIsHillOrderWithUnicodeSubscripts() {
        List<MoleculeStructure.Atom> atoms = new java.util.ArrayList<>();
        for (String s : "N O Cl H Br C H C H Na".split(" ")) atoms.add(new MoleculeStructure.Atom(AtomElement.bySymbol(s), new Vector3f()));
        // Carbon comes first, then hydrogen, then Br, Cl, N, Na and O by symbol; counts of 1 are
        // left unwritten.
        assertEquals("C₂H₃BrClNNaO", Formula.hill(atoms));
        for (int i = 0; i < 10; i++) atoms.add(new MoleculeStructure.Atom(AtomElement.HYDROGEN, new Vector3f()));
        assertEquals("C₂H₁₃BrClNNaO", Formula.hill(atoms));
        atoms.removeIf(a -> a.element().symbol().equals("C"));
        // With no carbon, hydrogen still leads, ahead of Br; an empty list gives an empty string.
        assertEquals("H₁₃BrClNNaO", Formula.hill(atoms));
        assertEquals("", Formula.hill(List.of()));
    }

    @Test
    void atomsWithBondsReadBondOrdersFromNumbersAndStrings() {
        StringBuilder atoms = new StringBuilder("[");
        // The carbons are 10 units apart, so every bond comes from the explicit array.
        for (int i = 0; i < 12; i++) atoms.append(i == 0 ? "" : ",").append("{e:'C',x:").append(i * 10).append(",y:0,z:0}");
        // Missing, 0 and 'x' read as single. Numbers and the strings '3', '=', '#', ' double ' and
        // 'Quadruple' set the order, with spaces and case ignored, and 7 gives quadruple.
        String bonds = "[[0,1],[1,2,1],[2,3,2],[3,4,3],[4,5,7],[5,6,0],[6,7,'='],[7,8,'#'],[8,9,' double '],"
                + "[9,10,'Quadruple'],[10,11,'3'],[11,0,'x']]";
        MoleculeDef d = parseAll("chain", "{atoms:" + atoms + "],bonds:" + bonds + ",items:['minecraft:coal']}").get(id("chain"));
        assertNotNull(d);
        BondType S = BondType.SINGLE, D = BondType.DOUBLE, T = BondType.TRIPLE, Q = BondType.QUADRUPLE;
        assertEquals(List.of(S, S, D, T, Q, S, D, T, D, Q, T, S), d.structure().bonds().stream().map(MoleculeStructure.Bond::type).toList());
        // Bond ends keep the order they were written in.
        assertEquals(new MoleculeStructure.Bond(11, 0, S), d.structure().bonds().get(11));
        assertEquals("C₁₂", d.formula());
        assertEquals(id("chain"), d.id());
        assertEquals(List.of("minecraft:coal"), d.items());
        assertTrue(d.matchContainers(), "match_containers defaults to true");
    }

    @Test
    void atomsWithoutBondArrayAreAutoBondedByDistance() {
        // O-H 0.7 < (0.35+0.25)*1.3; H-H 0.99 > (0.25+0.25)*1.3
        for (String extra : List.of("", ",bonds:'none'")) {
            MoleculeDef d = parseAll("water", "{" + WATER_ATOMS + extra + "}").get(id("water"));
            assertEquals(List.of(new MoleculeStructure.Bond(0, 1, BondType.SINGLE), new MoleculeStructure.Bond(0, 2, BondType.SINGLE)),
                    d.structure().bonds(), extra);
            assertEquals("H₂O", d.formula());
        }
        MoleculeDef named = parseAll("w", "{formula:'HOH'," + WATER_ATOMS + "}").get(id("w"));
        // A given formula is kept as written instead of the computed H₂O.
        assertEquals("HOH", named.formula());
    }

    @Test
    void generatorKeysBuildTheirStructures() {
        // One definition per generator: fullerene as a number or an object, nanotube with default
        // cells (3, giving 120 atoms) or 1, lattice with reps 1, and polymer repeated 3 times.
        Map<ResourceLocation, MoleculeDef> defs = parseAll(
                "ethanol", "{smiles:'CCO'}",
                "c60", "{fullerene:60}",
                "c60b", "{fullerene:{carbons:60},formula:'C60'}",
                "tube", "{nanotube:{n:10,m:10}}",
                "tube1", "{nanotube:{n:10,m:10,cells:1}}",
                "salt", "{lattice:{type:'rocksalt',elements:['Na','Cl'],reps:1}}",
                "pe", "{polymer:{unit:'*CC*',repeat:3}}");
        String[][] expect = {{"ethanol", "9", "C₂H₆O"}, {"c60", "60", "C₆₀"}, {"c60b", "60", "C60"},
            {"tube", "120", "C₁₂₀"}, {"tube1", "40", "C₄₀"}, {"salt", "8", "Cl₄Na₄"}, {"pe", "6", "(C₂H₄)ₙ"}};
        assertEquals(expect.length, defs.size());
        for (String[] e : expect) {
            MoleculeDef d = defs.get(id(e[0]));
            assertNotNull(d, e[0]);
            assertEquals(Integer.parseInt(e[1]), d.structure().atoms().size(), e[0]);
            // A polymer's formula shows its unit with hydrogens, as (C₂H₄)ₙ, though its 6 atoms
            // are carbons only.
            assertEquals(e[2], d.formula(), e[0]);
        }
    }

    @Test
    void copyResolvesParentsListedLaterAndMergesFields() {
        // Children are listed before their parents; resolution still succeeds, and the result is
        // ordered parents first.
        Map<ResourceLocation, MoleculeDef> defs = parseAll(
                "ice", "{copy:'avogadro:steam',items:['x:ice','x:snow'],match_containers:true}",
                "steam", "{copy:'avogadro:water',formula:'H2O(g)',items:['x:b','x:steam'],item_tags:['c:x']}",
                "water", "{" + WATER_ATOMS + ",items:['x:a','x:b'],item_tags:['#c:water'],fluids:['x:water'],"
                        + "materials:['gt:water'],match_containers:false}");
        assertEquals(List.of(id("water"), id("steam"), id("ice")), List.copyOf(defs.keySet()));
        MoleculeDef water = defs.get(id("water")), steam = defs.get(id("steam")), ice = defs.get(id("ice"));
        // Copies share the parent's structure object.
        assertSame(water.structure(), steam.structure());
        assertSame(water.structure(), ice.structure());
        // A leading # is dropped from item tags.
        assertEquals(List.of("c:water"), water.itemTags());

        assertEquals("H2O(g)", steam.formula());
        // List fields join parent then child without duplicates, so x:b appears once;
        // match_containers is inherited unless the child sets it.
        assertEquals(List.of("x:a", "x:b", "x:steam"), steam.items());
        assertEquals(List.of("c:water", "c:x"), steam.itemTags());
        assertEquals(List.of("x:water"), steam.fluids());
        assertEquals(List.of("gt:water"), steam.materials());
        assertFalse(steam.matchContainers(), "inherited");

        assertEquals("H2O(g)", ice.formula());
        // Ice gathers items from two levels of parents.
        assertEquals(List.of("x:a", "x:b", "x:steam", "x:ice", "x:snow"), ice.items());
        assertTrue(ice.matchContainers(), "overridden");
    }

    @Test
    void invalidDefinitionsAreDroppedWhileOthersLoad() {
        Map<ResourceLocation, JsonElement> in = new LinkedHashMap<>();
        // Each bad entry is dropped. These cover missing or cyclic parents, a self copy, an
        // invalid id, empty or malformed atoms, a bond with one index, non-object JSON and no
        // structure key. They also cover a fullerene count other than 60 and unusable nanotube,
        // lattice, polymer or SMILES values.
        String[][] bad = {
            {"orphan", "{copy:'avogadro:missing'}"}, {"loop_a", "{copy:'avogadro:loop_b'}"},
            {"loop_b", "{copy:'avogadro:loop_a'}"}, {"self", "{copy:'avogadro:self'}"},
            {"bad_copy", "{copy:'Not Valid'}"}, {"empty", "{atoms:[]}"}, {"number", "{atoms:5}"},
            {"atom_type", "{atoms:[{e:'C',x:'left',y:0,z:0}]}"}, {"bond_range", "{atoms:[{e:'C',x:0,y:0,z:0}],bonds:[[0]]}"},
            {"array", "[1,2]"}, {"text", "'water'"}, {"nothing", "{formula:'X'}"},
            {"c70", "{fullerene:70}"}, {"tube", "{nanotube:5}"}, {"tube0", "{nanotube:{n:0,m:0}}"},
            {"lat", "{lattice:'fcc'}"}, {"lat2", "{lattice:{type:'nope',element:'C'}}"},
            {"poly", "{polymer:{unit:'CC'}}"}, {"smiles", "{smiles:'C%1'}"}, {"smiles2", "{smiles:{s:'C'}}"}};
        for (String[] b : bad) in.put(id(b[0]), JsonParser.parseString(b[1]));
        // A null element is dropped too.
        in.put(id("null"), null);
        in.put(id("ok"), JsonParser.parseString("{" + WATER_ATOMS + "}"));
        in.put(id("ok_child"), JsonParser.parseString("{copy:'avogadro:ok'}"));
        // Only the valid definition and its child remain; the failures do not stop them.
        assertEquals(List.of(id("ok"), id("ok_child")), List.copyOf(MoleculeStore.parseAll(in).keySet()));
        // parse alone resolves copy only against the map it is given, so an empty map yields null.
        assertNull(MoleculeStore.parse(id("c"), JsonParser.parseString("{copy:'avogadro:ok'}"), Map.of()), "parent not known yet");
    }
}
