/*
 * Holds the loaded molecule definitions in static maps shared by every caller, together with
 * reverse indexes from item ids, item tags, fluid ids, fluid tags, material ids and id paths to
 * molecule ids. setAll replaces the definitions and rebuilds every index, and the two lookup
 * overloads walk those indexes in a fixed priority order, so lookups only reflect the most recent
 * setAll. parseAll turns JSON elements into definitions in repeated passes so that a copy parent
 * can be declared after its child. parse picks one structure source by the first key present, in
 * the order copy, atoms, smiles, fullerene, nanotube, lattice, polymer, then builds an immutable
 * MoleculeDef.
 */
package com.elvolix.avogadro.molecule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elvolix.avogadro.compat.gt.GTCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Registry of loaded {@link MoleculeDef}s plus the reverse indexes from items, tags, fluids and materials.
 * Also parses definitions from JSON, including inheritance ({@code copy}) and container matching.
 */
public final class MoleculeStore {
    /**
     * Insertion-ordered, so all() and the tag scan order follow the order of the map handed to
     * setAll.
     */
    private static final Map<ResourceLocation, MoleculeDef> DEFS = new LinkedHashMap<>();
    /**
     * When two definitions list the same item, put keeps the one that comes later in DEFS order.
     */
    private static final Map<ResourceLocation, ResourceLocation> ITEM = new HashMap<>();
    /**
     * Scanned front to back by lookup, so the first matching tag wins and definitions earlier in
     * DEFS order take priority for tags.
     */
    private static final List<ItemTagRow> ITEM_TAGS = new ArrayList<>();
    private static final Map<ResourceLocation, ResourceLocation> FLUID = new HashMap<>();
    private static final List<FluidTagRow> FLUID_TAGS = new ArrayList<>();
    private static final Map<ResourceLocation, ResourceLocation> MATERIAL = new HashMap<>();
    /**
     * Keyed by id path only, so molecules in different namespaces with the same path collide and
     * the later one wins.
     */
    private static final Map<String, ResourceLocation> BY_PATH = new HashMap<>();

    private MoleculeStore() {
    }

    private record ItemTagRow(TagKey<Item> tag, ResourceLocation mol) {
    }

    private record FluidTagRow(TagKey<Fluid> tag, ResourceLocation mol) {
    }

    public static MoleculeDef get(ResourceLocation id) {
        return DEFS.get(id);
    }

    public static Collection<MoleculeDef> all() {
        // Returns a snapshot, so callers cannot modify DEFS and do not see a later setAll.
        return List.copyOf(DEFS.values());
    }

    /**
     * Install {@code defs} and rebuild every lookup index (item / item-tag / fluid / fluid-tag / material / path).
     */
    public static void setAll(Map<ResourceLocation, MoleculeDef> defs) {
        // Every index is cleared before refilling; without this, entries from a previous reload
        // would keep resolving to molecules that no longer exist.
        DEFS.clear();
        ITEM.clear();
        ITEM_TAGS.clear();
        FLUID.clear();
        FLUID_TAGS.clear();
        MATERIAL.clear();
        BY_PATH.clear();
        DEFS.putAll(defs);
        for (Map.Entry<ResourceLocation, MoleculeDef> e : DEFS.entrySet()) {
            final MoleculeDef d = e.getValue();
            for (String s : d.items()) {
                // Malformed ids make tryParse return null and are skipped without an error; the
                // same holds for the four loops below.
                final ResourceLocation k = ResourceLocation.tryParse(s);
                if (k != null) ITEM.put(k, e.getKey());
            }
            for (String s : d.itemTags()) {
                final ResourceLocation k = ResourceLocation.tryParse(s);
                if (k != null) ITEM_TAGS.add(new ItemTagRow(ItemTags.create(k), e.getKey()));
            }
            for (String s : d.fluids()) {
                final ResourceLocation k = ResourceLocation.tryParse(s);
                if (k != null) FLUID.put(k, e.getKey());
            }
            for (String s : d.fluidTags()) {
                final ResourceLocation k = ResourceLocation.tryParse(s);
                if (k != null) FLUID_TAGS.add(new FluidTagRow(FluidTags.create(k), e.getKey()));
            }
            for (String s : d.materials()) {
                final ResourceLocation k = ResourceLocation.tryParse(s);
                if (k != null) MATERIAL.put(k, e.getKey());
            }
            // Every definition is reachable by its path, which feeds the last-resort fallbacks in
            // both lookup overloads.
            BY_PATH.put(e.getKey().getPath(), e.getKey());
        }
    }

    /** Item lookup. Direct/tag entries win; a container (bucket, fluid tank) whose fluid
     *  maps to a molecule with {@code match_containers} inherits it; GregTech materials are matched
     *  literally first and by path second; the item's own path is the last resort. */
    public static ResourceLocation lookup(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        final ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Direct registry matches are checked before any tag, so an explicit item entry beats a
        // tag that also contains the item.
        final ResourceLocation direct = ITEM.get(key);
        if (direct != null) return direct;
        for (ItemTagRow row : ITEM_TAGS) {
            if (stack.is(row.tag())) return row.mol();
        }
        // Containers are resolved through the fluid overload, tank by tank in index order; the hit
        // is accepted only if its definition sets match_containers, otherwise the next tank and
        // then the later fallbacks are tried. For example, a bucket whose fluid maps to molecule X
        // with match_containers true returns X.
        final IFluidHandler fluids = stack.getCapability(Capabilities.FluidHandler.ITEM);
        if (fluids != null) {
            for (int i = 0; i < fluids.getTanks(); i++) {
                final FluidStack inTank = fluids.getFluidInTank(i);
                if (!inTank.isEmpty()) {
                    final ResourceLocation hit = lookup(inTank);
                    if (hit != null) {
                        final MoleculeDef def = DEFS.get(hit);
                        if (def != null && def.matchContainers()) return hit;
                    }
                }
            }
        }
        // A material id is tried against the explicit material index first, then by its path
        // alone, so material gt:water would match a molecule whose id path is water in any
        // namespace.
        if (GTCompat.isLoaded()) {
            final ResourceLocation material = GTCompat.materialId(stack);
            if (material != null) {
                final ResourceLocation hit = MATERIAL.get(material);
                if (hit != null) return hit;
                final ResourceLocation pathHit = BY_PATH.get(material.getPath());
                if (pathHit != null) return pathHit;
            }
        }
        // Final fallback matches the item's path against molecule paths, for example item
        // minecraft:coal finds a molecule named avogadro:coal; null if none.
        return BY_PATH.get(key.getPath());
    }

    /** FluidStack overload — same direct → fluid-tag → GT → path chain as the {@link ItemStack} one. */
    public static ResourceLocation lookup(FluidStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        final ResourceLocation key = BuiltInRegistries.FLUID.getKey(stack.getFluid());
        // Fluid tag rows are only reached when no direct fluid entry exists, mirroring the item
        // order.
        final ResourceLocation direct = FLUID.get(key);
        if (direct != null) return direct;
        for (FluidTagRow row : FLUID_TAGS) {
            if (stack.is(row.tag())) return row.mol();
        }
        if (GTCompat.isLoaded()) {
            // Unlike the item overload, no container step exists here, and the material is taken
            // from the fluid rather than the stack.
            final ResourceLocation material = GTCompat.materialId(stack.getFluid());
            if (material != null) {
                final ResourceLocation hit = MATERIAL.get(material);
                if (hit != null) return hit;
                final ResourceLocation pathHit = BY_PATH.get(material.getPath());
                if (pathHit != null) return pathHit;
            }
        }
        return BY_PATH.get(key.getPath());
    }

    // ----------------------------------------------------------------- parsing

    /** Parse data-pack JSONs into definitions. Parents may be declared in any order: definitions resolve
     *  in up to 10 waves; whatever is still unresolved then (unknown or circular {@code copy}) is dropped. */
    public static Map<ResourceLocation, MoleculeDef> parseAll(Map<ResourceLocation, JsonElement> jsons) {
        // Definitions enter in resolution order, so a parent always precedes the children that
        // copy it.
        final Map<ResourceLocation, MoleculeDef> defs = new LinkedHashMap<>();
        final List<ResourceLocation> pending = new ArrayList<>(jsons.keySet());
        // Each pass retries every pending id. With ids ordered A, B, C where A copies B and B
        // copies C, pass 0 resolves only C, pass 1 resolves B, and pass 2 resolves A; a chain
        // listed in reverse order therefore needs one pass per level, and levels beyond ten are
        // dropped.
        for (int pass = 0; pass < 10 && !pending.isEmpty(); pass++) {
            final Iterator<ResourceLocation> it = pending.iterator();
            while (it.hasNext()) {
                final ResourceLocation id = it.next();
                // parse returns null both for a missing parent and for malformed JSON, so invalid
                // files are also retried on every pass.
                final MoleculeDef def = parse(id, jsons.get(id), defs);
                if (def != null) {
                    defs.put(id, def);
                    it.remove();
                }
            }
        }
        // Ids still pending after the last pass are left out of the result without any report.
        return defs;
    }

    /** Parse one JSON; null on invalid structure description. {@code known} holds this reload's already-
     *  parsed definitions so {@code copy} resolves against the current batch, not a stale store. */
    public static MoleculeDef parse(ResourceLocation id, JsonElement root, Map<ResourceLocation, MoleculeDef> known) {
        // Any exception while reading, such as getAsInt on a string or a builder throwing, turns
        // into null for this definition.
        try {
            if (root == null || !root.isJsonObject()) {
                return null;
            }
            final JsonObject o = root.getAsJsonObject();
            String formula = null;
            // A formula given as an object or array is ignored, and a numeric primitive is read as
            // its string form.
            if (o.has("formula") && o.get("formula").isJsonPrimitive()) {
                formula = o.get("formula").getAsString();
            }
            List<String> items = strings(o, "items");
            List<String> itemTags = tags(o, "item_tags");
            List<String> fluids = strings(o, "fluids");
            List<String> fluidTags = tags(o, "fluid_tags");
            List<String> materials = strings(o, "materials");
            final boolean hasContainers = o.has("match_containers") && o.get("match_containers").isJsonPrimitive();
            // match_containers defaults to true when it is absent or not a primitive.
            boolean matchContainers = !hasContainers || o.get("match_containers").getAsBoolean();

            MoleculeStructure structure;
            // Only the first structure key found is used; for example, a JSON with both copy and
            // atoms takes the copy branch and ignores atoms.
            if (o.has("copy")) {
                // Inheritance: structure replaced by the parent, formula overridable, matcher keys
                // accumulate (unioned without duplicates); match_containers overrides when present.
                final ResourceLocation baseId = ResourceLocation.tryParse(o.get("copy").getAsString());
                // Parents are looked up only in known, so a parent that has not resolved yet
                // yields null here and parseAll retries it later.
                final MoleculeDef base = baseId == null ? null : known.get(baseId);
                if (base == null) {
                    return null;
                }
                // The parent's structure object is reused as is, so its id() still reports the
                // parent's id.
                structure = base.structure();
                if (formula == null) {
                    formula = base.formula();
                }
                // Parent entries come first; parent items [a, b] and child items [b, c] give [a,
                // b, c].
                items = union(base.items(), items);
                itemTags = union(base.itemTags(), itemTags);
                fluids = union(base.fluids(), fluids);
                fluidTags = union(base.fluidTags(), fluidTags);
                materials = union(base.materials(), materials);
                if (!hasContainers) {
                    matchContainers = base.matchContainers();
                }
            } else if (o.has("atoms")) {
                // An empty atoms array is rejected, which keeps the structure's center calculation
                // from dividing by zero atoms.
                if (!o.get("atoms").isJsonArray() || o.getAsJsonArray("atoms").isEmpty()) {
                    return null;
                }
                // Bonds that are absent or not an array lead to automatic bonding by covalent
                // radius inside atoms().
                final JsonArray bonds = o.has("bonds") && o.get("bonds").isJsonArray()
                        ? o.getAsJsonArray("bonds") : null;
                structure = atoms(id, o.getAsJsonArray("atoms"), bonds);
                if (structure == null) {
                    return null;
                }
                if (formula == null) {
                    formula = hill(structure);
                }
            } else if (o.has("smiles")) {
                // Unlike the other branches, no null check follows, so this path relies on
                // SmilesParser's result or on the surrounding catch.
                structure = SmilesParser.parse(id.toString(), o.get("smiles").getAsString());
                if (formula == null) {
                    formula = hill(structure);
                }
            } else if (o.has("fullerene")) {
                final JsonElement fullerene = o.get("fullerene");
                // Accepts either a bare number or an object with a carbons field.
                final int carbons = fullerene.isJsonPrimitive()
                        ? fullerene.getAsInt()
                        : fullerene.getAsJsonObject().get("carbons").getAsInt();
                structure = FullereneBuilder.build(id.toString(), carbons);
                if (structure == null) {
                    return null;
                }
                if (formula == null) {
                    formula = hill(structure);
                }
            } else if (o.has("nanotube")) {
                if (!o.get("nanotube").isJsonObject()) {
                    return null;
                }
                final JsonObject nanotube = o.getAsJsonObject("nanotube");
                // n and m are required and read as ints; cells defaults to 3 when absent.
                structure = NanotubeBuilder.build(id.toString(),
                        nanotube.get("n").getAsInt(), nanotube.get("m").getAsInt(),
                        nanotube.has("cells") ? nanotube.get("cells").getAsInt() : 3);
                if (structure == null) {
                    return null;
                }
                if (formula == null) {
                    formula = hill(structure);
                }
            } else if (o.has("lattice")) {
                if (!o.get("lattice").isJsonObject()) {
                    return null;
                }
                structure = LatticeBuilder.build(id.toString(), o.getAsJsonObject("lattice"));
                if (structure == null) {
                    return null;
                }
                if (formula == null) {
                    formula = hill(structure);
                }
            } else if (o.has("polymer")) {
                if (!o.get("polymer").isJsonObject()) {
                    return null;
                }
                structure = PolymerBuilder.build(id.toString(), o.getAsJsonObject("polymer"));
                if (structure == null) {
                    return null;
                }
                if (formula == null) {
                    // The polymer builder may already carry a formula; an empty one falls back to
                    // the Hill formula computed from the atoms.
                    formula = structure.formula().isEmpty() ? hill(structure) : structure.formula();
                }
            } else {
                return null;
            }
            // Each list is copied into an immutable list, so later changes to the working lists
            // cannot reach the stored definition.
            return new MoleculeDef(id, structure, formula,
                    List.copyOf(items), List.copyOf(itemTags), List.copyOf(fluids), List.copyOf(fluidTags),
                    List.copyOf(materials), matchContainers);
        } catch (Exception bad) {
            return null;
        }
    }

    /** {@code atoms} array (+ optional {@code bonds} triples; absent ⇒ auto-bond by covalent radius). */
    private static MoleculeStructure atoms(ResourceLocation id, JsonArray arr, JsonArray bonds) {
        try {
            // The formula is left empty here; parse computes the Hill formula afterwards when JSON
            // gives none.
            final MoleculeStructure.Builder b = MoleculeStructure.builder(id.toString(), "");
            for (JsonElement e : arr) {
                final JsonObject a = e.getAsJsonObject();
                // Each atom needs the element symbol under e and numeric x, y and z; a missing
                // field throws and makes the whole structure null.
                b.addAtom(AtomElement.bySymbol(a.get("e").getAsString()),
                        a.get("x").getAsFloat(), a.get("y").getAsFloat(), a.get("z").getAsFloat());
            }
            if (bonds != null) {
                for (JsonElement e : bonds) {
                    final JsonArray t = e.getAsJsonArray();
                    // A bond entry is two atom indices plus an optional order, defaulting to
                    // SINGLE; indices are not range-checked here.
                    b.bond(t.get(0).getAsInt(), t.get(1).getAsInt(),
                            t.size() > 2 ? bondType(t.get(2)) : BondType.SINGLE);
                }
            } else {
                b.autoBond();
            }
            return b.build();
        } catch (Exception bad) {
            return null;
        }
    }

    /** Explicit bond order from a JSON triple element: an integer, or a symbol/word
     *  ("=", "#", "DOUBLE", "TRIPLE", "QUADRUPLE", "2".."4"); default SINGLE. */
    private static BondType bondType(JsonElement e) {
        // Numbers map 2 to DOUBLE, 3 to TRIPLE and 4 or more to QUADRUPLE; 0, 1 and negatives give
        // SINGLE, and 2.7 reads as 2.
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            final int v = e.getAsInt();
            if (v == 2) return BondType.DOUBLE;
            if (v == 3) return BondType.TRIPLE;
            if (v >= 4) return BondType.QUADRUPLE;
            return BondType.SINGLE;
        }
        // Text is trimmed and upper-cased, so " double " gives DOUBLE; unrecognised words fall
        // back to SINGLE, and an object throws, failing the whole structure.
        final String s = e.getAsString().trim().toUpperCase(Locale.ROOT);
        if (s.equals("DOUBLE") || s.equals("=") || s.equals("2")) return BondType.DOUBLE;
        if (s.equals("TRIPLE") || s.equals("#") || s.equals("3")) return BondType.TRIPLE;
        if (s.equals("QUADRUPLE") || s.equals("4")) return BondType.QUADRUPLE;
        return BondType.SINGLE;
    }

    /** Hill-order molecular formula. */
    static String hill(MoleculeStructure mol) {
        return Formula.hill(mol);
    }

    /**
     * A missing or non-array key yields an empty list, and non-string elements are skipped.
     */
    private static List<String> strings(JsonObject o, String key) {
        final List<String> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    /** Tag values accept a leading {@code #} ("#c:coal") and store the bare id. */
    private static List<String> tags(JsonObject o, String key) {
        final List<String> out = strings(o, key);
        final List<String> norm = new ArrayList<>(out.size());
        for (String s : out) {
            // Only one leading # is removed, so "##x" becomes "#x".
            norm.add(s.startsWith("#") ? s.substring(1) : s);
        }
        return norm;
    }

    /** Entries of {@code a} first, then entries of {@code b} not already present. */
    private static List<String> union(List<String> a, List<String> b) {
        // Duplicate checks use List.contains, which also drops duplicates within b itself while
        // keeping first-seen order.
        final List<String> out = new ArrayList<>(a);
        for (String s : b) {
            if (!out.contains(s)) out.add(s);
        }
        return out;
    }
}
