package com.elvolix.avogadro.api;

import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeGenerators;
import com.elvolix.avogadro.molecule.MoleculeStore;
import com.elvolix.avogadro.molecule.MoleculeStructure;
import com.elvolix.avogadro.molecule.SmilesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects geometry, formula and trigger mappings for one id. Each trigger list keeps insertion
 * order and silently drops null, empty and duplicate entries.
 */
public final class MoleculeBuilder {

    private final String id;
    private String formula;
    private MoleculeStructure structure;
    private String copy;
    private final List<String> items = new ArrayList<>();
    private final List<String> itemTags = new ArrayList<>();
    private final List<String> fluids = new ArrayList<>();
    private final List<String> fluidTags = new ArrayList<>();
    private final List<String> materials = new ArrayList<>();
    private boolean matchContainers = true;
    /**
     * Records whether matchContainers was called, so build can tell an explicit true from the
     * default true when inheriting from a copied molecule.
     */
    private boolean matchContainersSet;

    MoleculeBuilder(String id) {
        // Null and empty ids are rejected here because the id is also passed to every parser and
        // generator.
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("Molecule id is required");
        }
        this.id = id;
    }

    /** The geometry to render. Required unless {@link #copy}ing a molecule that has one. */
    public MoleculeBuilder structure(MoleculeStructure structure) {
        this.structure = structure;
        return this;
    }

    /** Geometry parsed from a SMILES string. */
    public MoleculeBuilder smiles(String smiles) {
        // Parsing happens immediately. Every geometry setter replaces the previous structure, so
        // the last call wins.
        this.structure = SmilesParser.parse(id, smiles);
        return this;
    }

    /** Geometry for a fullerene of {@code carbons} atoms. */
    public MoleculeBuilder fullerene(int carbons) {
        this.structure = MoleculeGenerators.fullerene(id, carbons);
        return this;
    }

    /** Geometry for a carbon nanotube of chirality ({@code n}, {@code m}). */
    public MoleculeBuilder nanotube(int n, int m, int cells) {
        this.structure = MoleculeGenerators.nanotube(id, n, m, cells);
        return this;
    }

    /** Geometry for a crystal of {@code lattice} from {@code elements}, 2 cells by 2 layers. */
    public MoleculeBuilder crystal(String lattice, String... elements) {
        return crystal(lattice, 2, 2, elements);
    }

    /** Geometry for a crystal spanning {@code cells} unit cells, with 2 layers. */
    public MoleculeBuilder crystal(String lattice, int cells, String... elements) {
        return crystal(lattice, cells, 2, elements);
    }

    /**
     * Both counts are passed straight to the generator. Calling with no elements yields an empty
     * element list.
     */
    public MoleculeBuilder crystal(String lattice, int cells, int zCells, String... elements) {
        this.structure = MoleculeGenerators.crystal(id, lattice, Arrays.asList(elements),
                cells, zCells);
        return this;
    }

    /** Explicit chemical formula; auto-derived from the geometry when omitted. */
    public MoleculeBuilder formula(String formula) {
        this.formula = formula;
        return this;
    }

    /**
     * Seeds the geometry and mappings from a previously registered molecule.
     * Values set explicitly on this builder override the inherited ones, and
     * trigger lists are unioned.
     */
    public MoleculeBuilder copy(String moleculeId) {
        this.copy = moleculeId;
        return this;
    }

    /** Maps an item registry name (e.g. {@code "minecraft:gunpowder"}) to this molecule. */
    public MoleculeBuilder item(String registryName) {
        addUnique(items, registryName);
        return this;
    }

    public MoleculeBuilder items(String... registryNames) {
        for (String registryName : registryNames) item(registryName);
        return this;
    }

    /** Maps an item Ore Dictionary name (e.g. {@code "gemCoal"}) to this molecule. */
    public MoleculeBuilder itemTag(String oreDictionaryName) {
        // A leading hash is dropped, so "#gemCoal" and "gemCoal" count as the same entry.
        addUnique(itemTags, stripHash(oreDictionaryName));
        return this;
    }

    public MoleculeBuilder itemTags(String... oreDictionaryNames) {
        for (String oreDictionaryName : oreDictionaryNames) itemTag(oreDictionaryName);
        return this;
    }

    /** Maps a fluid name (e.g. {@code "water"}) to this molecule. */
    public MoleculeBuilder fluid(String fluidName) {
        addUnique(fluids, fluidName);
        return this;
    }

    public MoleculeBuilder fluids(String... fluidNames) {
        for (String fluidName : fluidNames) fluid(fluidName);
        return this;
    }

    /** Maps a fluid tag name to this molecule; a leading {@code #} is stripped. */
    public MoleculeBuilder fluidTag(String tagName) {
        addUnique(fluidTags, stripHash(tagName));
        return this;
    }

    public MoleculeBuilder fluidTags(String... tagNames) {
        for (String tagName : tagNames) fluidTag(tagName);
        return this;
    }

    /** Maps a material name to this molecule. */
    public MoleculeBuilder material(String materialName) {
        addUnique(materials, materialName);
        return this;
    }

    public MoleculeBuilder materials(String... materialNames) {
        for (String materialName : materialNames) material(materialName);
        return this;
    }

    /** Whether mappings also match container variants. Defaults to true. */
    public MoleculeBuilder matchContainers(boolean matchContainers) {
        this.matchContainers = matchContainers;
        this.matchContainersSet = true;
        return this;
    }

    /**
     * Builds the definition without registering it. Fails if no geometry is available.
     */
    public MoleculeDef build() {
        // Works on locals so that merging a copied base never overwrites the builder's own fields.
        MoleculeStructure s = structure;
        String f = formula;
        List<String> itemList = items;
        List<String> itemTagList = itemTags;
        List<String> fluidList = fluids;
        List<String> fluidTagList = fluidTags;
        List<String> materialList = materials;
        boolean containers = matchContainers;

        if (copy != null) {
            // The base is resolved when build runs, not when copy is called, so it must be
            // registered by then.
            MoleculeDef base = MoleculeStore.get(copy);
            if (base == null) {
                throw new IllegalArgumentException("Unknown molecule to copy: " + copy);
            }
            if (s == null) s = base.structure();
            if (f == null) f = base.formula();
            // Base entries come first, followed by this builder's entries that the base lacks.
            itemList = union(base.items(), itemList);
            itemTagList = union(base.itemTags(), itemTagList);
            fluidList = union(base.fluids(), fluidList);
            fluidTagList = union(base.fluidTags(), fluidTagList);
            materialList = union(base.materials(), materialList);
            // Explicitly setting true still overrides a base that has false.
            if (!matchContainersSet) containers = base.matchContainers();
        }

        if (s == null) {
            throw new IllegalStateException("Molecule " + id + " has no geometry");
        }
        // Derived from the final structure, including one inherited from a copy.
        if (f == null) f = MoleculeStore.hill(s);
        return new MoleculeDef(id, s, f, itemList, itemTagList, fluidList, fluidTagList,
                materialList, containers);
    }

    /** Builds the definition and registers it via {@link AvogadroAPI#register}. */
    public MoleculeDef register() {
        return AvogadroAPI.register(build());
    }

    private static void addUnique(List<String> list, String value) {
        if (value != null && !value.isEmpty() && !list.contains(value)) {
            list.add(value);
        }
    }

    private static String stripHash(String tag) {
        return tag != null && tag.startsWith("#") ? tag.substring(1) : tag;
    }

    private static List<String> union(List<String> a, List<String> b) {
        // Entries of a are kept as they are, including any repeats; only new values from b are
        // appended.
        List<String> out = new ArrayList<>(a);
        for (String v : b) addUnique(out, v);
        return out;
    }
}
