/*
 * Maps New Technology Mod materials, fluids and crystal items to Avogadro molecules, building each
 * molecule from an NtmData spec and registering it through AvogadroAPI. register() walks every NTM
 * material and fluid once, and lookup() calls it first, so the static id maps are filled before
 * any stack is resolved. lookup() tries fluid icons, crystal names and fluid containers, then
 * oredict names, then the stack's NTM materials. Materials and crystal items not met during
 * registration are registered lazily on first lookup. All ids pass through unique(), so the
 * material, fluid and item maps never share an id.
 */
package com.elvolix.avogadro.compat.ntm;

import com.hbm.inventory.FluidContainerRegistry;
import com.hbm.inventory.fluid.FluidType;
import com.hbm.inventory.fluid.Fluids;
import com.hbm.inventory.material.Mats;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.ModItems;
import com.elvolix.avogadro.Avogadro;
import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.api.AvogadroAPI;
import com.elvolix.avogadro.molecule.AtomElement;
import com.elvolix.avogadro.molecule.MoleculeGenerators;
import com.elvolix.avogadro.molecule.MoleculeStore;
import com.elvolix.avogadro.molecule.MoleculeStructure;
import com.elvolix.avogadro.molecule.SmilesParser;

import cpw.mods.fml.common.Loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Optional bridge to New Technology Mod.
 */
public final class NtmCompat {

    /**
     * Used both for the loader check and as the "hbm:" prefix that registry names must carry
     * before the crystal, container and material paths in lookup() apply.
     */
    private static final String MODID = "hbm";

    /**
     * Every id handed out by unique(), across materials, fluids and items, so colliding slugs get
     * numbered suffixes instead of overwriting each other.
     */
    private static final Set<String> IDS = new HashSet<>();
    /**
     * Holds only materials whose spec was found; a miss stores nothing, so the same material is
     * checked against NtmData again on a later call.
     */
    private static final Map<Integer, String> MATERIAL_IDS = new HashMap<>();
    private static final Map<Integer, String> FLUID_IDS = new HashMap<>();
    /**
     * Keyed by the lowercased crystal suffix, or by its alias target when one applies, so "niter"
     * and "saltpeter" resolve to one shared id.
     */
    private static final Map<String, String> ITEM_IDS = new HashMap<>();
    private static final Map<String, String> ITEM_ALIASES = new HashMap<>();
    /**
     * Set before the loops run, so a nested call made during registration returns at once.
     */
    private static boolean registered;

    static {
        // crystal suffixes mapped to the key NtmData knows them by
        ITEM_ALIASES.put("niter", "saltpeter");
        ITEM_ALIASES.put("cinnebar", "cinnabar");
    }

    private NtmCompat() {}

    public static boolean isLoaded() {
        return Loader.isModLoaded(MODID);
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // Iteration order decides suffixes: if two materials slug to the same name, the first
        // keeps "avogadro:ntm_x" and the later one gets "avogadro:ntm_x_2".
        for (NTMMaterial mat : Mats.orderedList) {
            registerMaterial(mat);
            if (!MATERIAL_IDS.containsKey(mat.id) && mat.names != null && mat.names.length > 0) {
                Avogadro.LOG.info("No NTM molecule for material {}", mat.names[0]);
            }
        }
        for (FluidType fluid : Fluids.getAll()) {
            registerFluid(fluid);
        }
        Avogadro.LOG.info(
                "Registered {} NTM material molecules and {} NTM fluid molecules",
                MATERIAL_IDS.size(),
                FLUID_IDS.size());
    }

    /**
     * Resolves an NTM stack to a registered molecule id: fluid icons, crystals and fluid containers
     * first, then oredict names, then the item's NTM materials; null if nothing matches.
     */
    public static String lookup(ItemStack stack) {
        if (!isLoaded() || !Config.ntmCompat) return null;
        if (stack == null || stack.func_77973_b() == null) return null;
        // Cheap after the first call because of the registered flag; it guarantees FLUID_IDS is
        // filled before fluidId() reads it.
        register();
        // For fluid icons the stack's func_77960_j() value is treated as an NTM fluid id.
        if (stack.func_77973_b() == ModItems.fluid_icon) {
            String id = fluidId(Fluids.fromID(stack.func_77960_j()));
            if (id != null) return id;
        }
        String unlocalised = stack.func_77973_b().func_77658_a();
        // Example: "item.crystal_niter" leaves "niter", which itemId() redirects to "saltpeter".
        if (unlocalised != null && unlocalised.startsWith("item.crystal_")) {
            String id = itemId(unlocalised.substring("item.crystal_".length()));
            if (id != null) return id;
        }
        Object registered =
                Item.field_150901_e.func_148750_c(stack.func_77973_b());
        // Only registry names in the "hbm" namespace are tried, e.g. "hbm:crystal_iron" yields
        // "crystal_iron" and then "iron".
        if (registered != null && registered.toString().startsWith(MODID + ":")) {
            String name =
                    registered.toString()
                            .substring(MODID.length() + 1);
            if (name.startsWith("crystal_")) {
                String id = itemId(name.substring("crystal_".length()));
                if (id != null) return id;
            }
            String id = fluidId(FluidContainerRegistry.getFluidType(stack));
            if (id != null) return id;
        }
        String id = lookupOre(stack);
        if (id != null) return id;
        // Last resort: the first material of the stack that yields a molecule wins, and
        // registering it here covers materials never seen during register().
        if (registered != null && registered.toString().startsWith(MODID + ":")) {
            List<Mats.MaterialStack> mats = Mats.getMaterialsFromItem(stack);
            for (Mats.MaterialStack m : mats) {
                if (m == null || m.material == null) continue;
                registerMaterial(m.material);
                String mid = MATERIAL_IDS.get(m.material.id);
                if (mid != null) return mid;
            }
        }
        return null;
    }

    /** Longest oredict prefix is the form; trailing words name the material ("oreUranium"). */
    private static String lookupOre(ItemStack stack) {
        for (int oreId : OreDictionary.getOreIDs(stack)) {
            String name = OreDictionary.getOreName(oreId);
            String matName = null;
            int longest = 0;
            for (String prefix :
                    Mats.prefixByName.keySet()) {
                // The strict length test keeps the longest matching prefix, so a longer form beats
                // a shorter one that also matches.
                if (prefix.length() > longest && name.startsWith(prefix)) {
                    longest = prefix.length();
                    matName = name.substring(prefix.length());
                }
            }
            if (matName == null || matName.isEmpty()) continue;
            NTMMaterial mat =
                    Mats.matByName.get(matName);
            if (mat == null) continue;
            registerMaterial(mat);
            String id = MATERIAL_IDS.get(mat.id);
            if (id != null) return id;
        }
        return null;
    }

    /**
     * Tries the material spec under the material's first name, then falls back to treating that
     * name as an element with its lattice; with neither, nothing is mapped.
     */
    private static void registerMaterial(NTMMaterial mat) {
        if (mat == null || mat.names == null || mat.names.length == 0) return;
        if (MATERIAL_IDS.containsKey(mat.id)) return;
        String name = mat.names[0];
        if (name == null || name.isEmpty()) return;
        NtmData.Spec spec = NtmData.material(name);
        if (spec == null) {
            String symbol = NtmData.element(name);
            if (symbol != null) spec = NtmData.element(symbol, NtmData.lattice(symbol));
        }
        if (spec == null) return;
        String id = unique("avogadro:ntm_" + slug(name));
        MATERIAL_IDS.put(mat.id, id);
        // If the store already holds this id, the mapping is kept and no second molecule is built.
        if (MoleculeStore.get(id) != null) return;
        AvogadroAPI.builder(id)
                .structure(structure(id, spec))
                .formula(pretty(spec.formula))
                .register();
    }

    private static void registerFluid(FluidType fluid) {
        // Ids of zero or below are skipped here and rejected by fluidId(), so such fluids never
        // resolve.
        if (fluid == null || fluid.getID() <= 0) return;
        if (FLUID_IDS.containsKey(fluid.getID())) return;
        NtmData.Spec spec = NtmData.fluid(fluid.getName());
        if (spec == null) return;
        String id = unique("avogadro:ntm_fluid_" + slug(fluid.getName()));
        FLUID_IDS.put(fluid.getID(), id);
        if (MoleculeStore.get(id) != null) return;
        AvogadroAPI.builder(id)
                .structure(structure(id, spec))
                .formula(pretty(spec.formula))
                .register();
    }

    private static String fluidId(FluidType fluid) {
        if (fluid == null || fluid.getID() <= 0) return null;
        return FLUID_IDS.get(fluid.getID());
    }

    /**
     * Results are cached only on success, so an unknown suffix is looked up in NtmData again each
     * time it appears.
     */
    private static String itemId(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        String cached = ITEM_IDS.get(key);
        if (cached != null) return cached;
        String alias = ITEM_ALIASES.get(key);
        if (alias != null) {
            key = alias;
            cached = ITEM_IDS.get(key);
            if (cached != null) return cached;
        }
        NtmData.Spec spec = NtmData.material(key);
        if (spec == null) {
            String symbol = NtmData.element(key);
            if (symbol != null) spec = NtmData.element(symbol, NtmData.lattice(symbol));
        }
        if (spec == null) return null;
        String id = unique("avogadro:ntm_item_" + slug(key));
        ITEM_IDS.put(key, id);
        if (MoleculeStore.get(id) != null) return id;
        AvogadroAPI.builder(id).structure(structure(id, spec)).formula(pretty(spec.formula)).register();
        return id;
    }

    /**
     * Fallback chain, each step skipped when it yields null or no atoms: SMILES, a 60-atom
     * fullerene cage, a generated crystal (only for a single element with count 1), and finally a
     * cubic cluster.
     */
    private static MoleculeStructure structure(String id, NtmData.Spec spec) {
        if (spec.smiles != null) {
            MoleculeStructure built = SmilesParser.parse(id, spec.smiles);
            if (built != null && !built.atoms().isEmpty()) return built;
        }
        if ("fullerene".equals(spec.lattice)) {
            MoleculeStructure cage = MoleculeGenerators.fullerene(id, 60);
            if (cage != null && !cage.atoms().isEmpty()) return cage;
        }
        if (spec.lattice != null
                && spec.symbols != null
                && spec.symbols.length == 1
                && spec.counts != null
                && spec.counts.length == 1
                && spec.counts[0] == 1) {
            MoleculeStructure crystal =
                    MoleculeGenerators.crystal(
                            id,
                            spec.lattice,
                            Collections.singletonList(spec.symbols[0]),
                            2,
                            2);
            if (crystal != null && !crystal.atoms().isEmpty()) return crystal;
        }
        return cluster(id, spec);
    }

    /**
     * Places atoms on the smallest cube of integer sites that holds them all, centred on the
     * origin, and bonds face neighbours only. Example: counts {1,2} give total 3, side ceil(cbrt
     * 3) = 2 and centre 0.5; atoms fill (0,0,0), (0,0,1), (0,1,0) shifted by -0.5. Squared
     * distance 1 bonds atoms 0-1 and 0-2, while 1-2 at squared distance 2 stays unbonded. Bond
     * indices match atom indices because atoms take sites in the same order. It expects symbols
     * and counts to be aligned.
     */
    private static MoleculeStructure cluster(String id, NtmData.Spec spec) {
        int total = 0;
        for (int c : spec.counts) total += c;
        int side = Math.max(1, (int) Math.ceil(Math.cbrt(total)));
        List<float[]> lattice = new ArrayList<>();
        for (int x = 0; x < side; x++)
            for (int y = 0; y < side; y++)
                for (int z = 0; z < side; z++) lattice.add(new float[] {x, y, z});
        float centre = (side - 1) / 2f;
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        int index = 0;
        for (int i = 0; i < spec.symbols.length; i++) {
            AtomElement element = atom(spec.symbols[i]);
            for (int k = 0; k < spec.counts[i]; k++) {
                float[] site = lattice.get(index++);
                builder.addAtom(element, site[0] - centre, site[1] - centre, site[2] - centre);
            }
        }
        for (int i = 0; i < total; i++) {
            float[] a = lattice.get(i);
            for (int j = i + 1; j < total; j++) {
                float[] b = lattice.get(j);
                float dx = a[0] - b[0];
                float dy = a[1] - b[1];
                float dz = a[2] - b[2];
                if (dx * dx + dy * dy + dz * dz <= 1.05f) builder.bond(i, j);
            }
        }
        return builder.build();
    }

    /**
     * A non-zero NtmData colour gives a custom element forced fully opaque with radius 0.4; a zero
     * colour falls back to the shared element for the symbol.
     */
    private static AtomElement atom(String symbol) {
        int color = NtmData.symbolColor(symbol);
        if (color != 0) return new AtomElement(symbol, 0xFF000000 | color, 0.4f);
        return AtomElement.bySymbol(symbol);
    }

    /**
     * Example: if "avogadro:ntm_iron" is taken this returns "avogadro:ntm_iron_2", then "_3", and
     * records whichever id it returns.
     */
    private static String unique(String base) {
        String id = base;
        int n = 2;
        while (IDS.contains(id)) id = base + "_" + n++;
        IDS.add(id);
        return id;
    }

    /**
     * Lowercases and turns every character outside a-z, 0-9 and underscore into "_", so "Steel
     * Alloy" becomes "steel_alloy"; distinct names can collide, which unique() resolves.
     */
    private static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    private static String pretty(String ascii) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ascii.length(); i++) {
            char c = ascii.charAt(i);
            // Each digit maps to the subscript digit at the same offset from U+2080, so "H2O"
            // gives "H₂O". A lowercase 'n' after ')' becomes subscript n, so "(C2H4)n" gives
            // "(C₂H₄)ₙ".
            if (c >= '0' && c <= '9') out.append((char) ('\u2080' + (c - '0')));
            else if (c == 'n' && i > 0 && ascii.charAt(i - 1) == ')') out.append('\u2099');
            else out.append(c);
        }
        return out.toString();
    }
}
