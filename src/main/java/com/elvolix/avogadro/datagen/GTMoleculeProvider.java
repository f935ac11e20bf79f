/*
 * Writes one JSON molecule file for each GregTech material in the gtceu namespace, into the
 * avogadro/molecules/gt folder of the data pack output. Materials whose path is in the covered set
 * are skipped, and so are those that describe rejects. describe parses the material's formula with
 * GTFormulas and picks one of three shapes: a polymer repeat unit, a crystal lattice for solid
 * materials, or a free molecule laid out by GTGeometry. run collects the asynchronous saves and
 * returns one future that joins them.
 */
package com.elvolix.avogadro.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.material.material.Material;
import com.gregtechceu.gtceu.api.material.material.properties.PropertyKey;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds an Avogadro molecule for every GregTech material with a readable
 * chemical formula. The formulas are GregTech's, exactly.
 */
public final class GTMoleculeProvider implements DataProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger("avogadro/gt-molecules");

    private static final String GT = "gtceu";

    /** How many monomers a polymer strand is drawn with. */
    private static final int REPEAT = 4;

    /** The largest formula, in atoms, that is given a molecule. */
    private static final int MAX_ATOMS = 64;

    /**
     * SMILES repeat units of the known polymers, by material path.
     */
    private static final Map<String, String> UNITS = units();

    /**
     * Keyed by material path, not the full id, and looked up only for materials that have the
     * POLYMER property.
     */
    private static Map<String, String> units() {
        Map<String, String> m = new HashMap<>();
        m.put("polyethylene", "*CC*");
        m.put("polyvinyl_chloride", "*C(Cl)C*");
        m.put("polytetrafluoroethylene", "*C(F)(F)C(F)(F)*");
        m.put("polydimethylsiloxane", "*[Si](C)(C)O*");
        m.put("silicone_rubber", "*[Si](C)(C)O*");
        m.put("polycaprolactam", "*NC(=O)CCCCC*");
        m.put("polyphenylene_sulfide", "*Sc1ccc(*)cc1");
        m.put("raw_rubber", "*CC(C)=CC*");
        m.put("styrene_butadiene_rubber", "*CC=CC*");
        return m;
    }

    private final Path root;

    /** Material ids Avogadro defines by hand; these are skipped entirely. */
    private final Set<String> covered;

    public GTMoleculeProvider(PackOutput output, Set<String> covered) {
        this.root = output
                .getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve("avogadro")
                .resolve("molecules")
                .resolve("gt");
        this.covered = covered;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        // These counters feed only the log line; skipped counts covered paths and materials that
        // describe rejects.
        int written = 0, skipped = 0;

        for (Material material : GTCEuAPI.materialManager) {
            ResourceLocation id = material.getResourceLocation();
            // Materials from other namespaces are dropped here without being counted as skipped.
            if (id == null || !GT.equals(id.getNamespace())) continue;
            if (covered.contains(id.getPath())) {
                skipped++;
                continue;
            }

            JsonObject json = describe(material, id);
            if (json == null) {
                skipped++;
                continue;
            }

            // The file is named after the material path, so a material with path polyethylene is
            // written to gt/polyethylene.json.
            Path file = root.resolve(id.getPath() + ".json");
            writes.add(DataProvider.saveStable(cache, json, file));
            written++;
        }

        LOGGER.info("Wrote {} GregTech molecules to {} ({} materials skipped)", written, root, skipped);
        // allOf completes once every save has finished; if nothing was written it completes at
        // once.
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture[0]));
    }

    @Override
    public String getName() {
        return "Avogadro GregTech molecules";
    }

    // -------------------------------------------------------------------------

    /**
     * Returns {@code null} when the material's formula is missing, unreadable or
     * larger than {@link #MAX_ATOMS} atoms.
     */
    private static JsonObject describe(Material material, ResourceLocation id) {
        Map<String, Integer> counts = GTFormulas.parse(material.getChemicalFormula());
        // The limit is inclusive: a formula totalling 64 atoms is kept, and one totalling 65 is
        // dropped.
        if (counts == null || GTGeometry.total(counts) > MAX_ATOMS) return null;

        JsonObject json = new JsonObject();

        JsonArray materials = new JsonArray();
        materials.add(id.toString());
        json.add("materials", materials);

        // A material needs both the POLYMER property and an entry in UNITS to take this branch. A
        // polymer with no entry falls through and is drawn from its formula. Polymer output
        // carries no formula key, because it returns before one is added.
        String unit = material.hasProperty(PropertyKey.POLYMER) ? UNITS.get(id.getPath()) : null;
        if (unit != null) {
            JsonObject polymer = new JsonObject();
            polymer.addProperty("unit", unit);
            polymer.addProperty("repeat", REPEAT);
            json.add("polymer", polymer);
            return json;
        }

        json.addProperty("formula", GTGeometry.formula(counts));

        if (isSolid(material)) {
            // A single-element formula becomes that element's packed crystal, for example {Fe=1}
            // gives bcc with a = 1.155. Two or more elements go to crystal, which makes a rocksalt
            // for a 1:1 pair and a custom basis otherwise.
            json.add("lattice", counts.size() == 1
                    ? GTGeometry.elementCrystal(counts.keySet().iterator().next())
                    : GTGeometry.crystal(counts));
        } else {
            // Materials without a solid form get a free molecule instead of a crystal.
            GTGeometry.molecule(json, counts);
        }

        return json;
    }

    private static boolean isSolid(Material material) {
        // Any one of these four properties is enough to treat the material as a solid and give it
        // a lattice.
        return material.hasProperty(PropertyKey.INGOT)
                || material.hasProperty(PropertyKey.DUST)
                || material.hasProperty(PropertyKey.GEM)
                || material.hasProperty(PropertyKey.ORE);
    }
}
