/*
 * Holds static lookup tables that map solid material names and fluid names to a chemical
 * description, element names to symbols, element symbols to crystal lattice kinds, and a few
 * symbols to display colors. Each description is a Spec built by one of four factory methods, and
 * the factory chosen decides which Spec fields are filled and which stay null. Static initializer
 * blocks fill every table when the class loads, in textual order. The lookups material, fluid,
 * element, lattice and symbolColor read them and answer an unknown name with null, with "fcc" or
 * with zero.
 */
package com.elvolix.avogadro.compat.ntm;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class NtmData {
    /**
     * The private constructor leaves the class as a holder of static members, reached only through
     * the class name.
     */
    private NtmData() { }

    /**
     * The fields are final, but the arrays are stored as the references passed in, so their
     * contents are not frozen. element fills formula, lattice, symbols and counts. cluster fills
     * formula, symbols and counts. molecule fills formula and smiles. fullerene fills formula and
     * lattice. Every other field stays null.
     */
    static final class Spec {
        /**
         * For element specs this is the bare symbol. For molecule specs it is display text such as
         * "(C2H4)n" or "C5H12-C12H26" and may not parse as a strict formula.
         */
        final String formula;
        final String smiles;
        /**
         * Only element and fullerene set this, to values such as "graphite", "bcc" or "fullerene".
         * Cluster and molecule specs leave it null.
         */
        final String lattice;
        /**
         * symbols and counts are parallel: counts[i] is the number of symbols[i] in the formula
         * unit. Both are null for molecule and fullerene specs.
         */
        final String[] symbols;
        final int[] counts;

        /**
         * No checks are made here, so nothing enforces that symbols and counts have equal length
         * or that the formula text agrees with them.
         */
        Spec(String formula, String smiles, String lattice, String[] symbols, int[] counts) {
            this.formula = formula;
            this.smiles = smiles;
            this.lattice = lattice;
            this.symbols = symbols;
            this.counts = counts;
        }
    }

    /**
     * Builds a one-atom spec whose formula and only symbol are both key. For example, element("C",
     * "graphite") gives symbols {"C"} and counts {1}. This overload and the lookup element(String)
     * below differ only in their number of parameters.
     */
    static Spec element(String key, String lattice) {
        return new Spec(key, null, lattice, new String[] { key }, new int[] { 1 });
    }

    /**
     * ratio alternates a symbol String and an Integer count. Tracing ("Fe2O3", "Fe", 2, "O", 3):
     * length 4 gives two slots, so symbols is {"Fe", "O"} and counts is {2, 3}. With an odd
     * length, integer division drops the last unpaired item.
     */
    static Spec cluster(String formula, Object... ratio) {
        final String[] symbols = new String[ratio.length / 2];
        final int[] counts = new int[ratio.length / 2];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = (String) ratio[i * 2];
            // A wrongly typed argument throws ClassCastException, and a null count throws
            // NullPointerException on unboxing. Either one would fail the static initializer and
            // so fail class loading.
            counts[i] = (Integer) ratio[i * 2 + 1];
        }
        return new Spec(formula, null, null, symbols, counts);
    }

    /**
     * The structure lives only in the SMILES string, so symbols and counts stay null and no atom
     * ratio can be read from a molecule spec.
     */
    static Spec molecule(String formula, String smiles) { return new Spec(formula, smiles, null, null, null); }

    /**
     * A fullerene spec has no SMILES and no symbols. It carries only the formula text and the
     * lattice kind "fullerene".
     */
    static Spec fullerene(String formula) { return new Spec(formula, null, "fullerene", null, null); }

    /**
     * HashMap.put replaces any earlier value for the same key, so a later registration of a name
     * would win.
     */
    private static void put(Map<String, Spec> map, String key, Spec spec) { map.put(key, spec); }

    // ------------------------------------------------------------------
    // Solid materials, keyed by lowercase name.
    // ------------------------------------------------------------------

    static final Map<String, Spec> MATERIALS = new HashMap<>();

    static {
        // --- Refined fossil / base solids ---
        put(MATERIALS, "carbon", element("C", "graphite"));
        // The coal and coke grades are four-carbon clusters with no lattice, while carbon,
        // graphite and diamond are single-atom element specs that carry a lattice kind.
        put(MATERIALS, "coal", cluster("C", "C", 4));
        put(MATERIALS, "lignite", cluster("C", "C", 4));
        put(MATERIALS, "coalcoke", cluster("C", "C", 4));
        put(MATERIALS, "petcoke", cluster("C", "C", 4));
        put(MATERIALS, "ligcoke", cluster("C", "C", 4));
        put(MATERIALS, "lignitecoke", cluster("C", "C", 4));
        put(MATERIALS, "graphite", element("C", "graphite"));
        put(MATERIALS, "diamond", element("C", "diamond"));

        // --- Minerals and ores ---
        put(MATERIALS, "redstone", cluster("Fe2O3", "Fe", 2, "O", 3));
        // obsidian and stone share the same SiO2 ratio, but each call builds its own Spec object,
        // so the entries are equal in content without being the same instance.
        put(MATERIALS, "obsidian", cluster("SiO2", "Si", 1, "O", 2));
        put(MATERIALS, "stone", cluster("SiO2", "Si", 1, "O", 2));
        put(MATERIALS, "hematite", cluster("Fe2O3", "Fe", 2, "O", 3));
        put(MATERIALS, "uraninite", cluster("UO2", "U", 1, "O", 2));
        put(MATERIALS, "lapis", cluster("Na8Al6Si6O24S2", "Na", 8, "Al", 6, "Si", 6, "O", 24, "S", 2));
        put(MATERIALS, "meteoriciron", cluster("Fe8Ni2", "Fe", 8, "Ni", 2));
        put(MATERIALS, "malachite", cluster("Cu2CO5H2", "Cu", 2, "C", 1, "O", 5, "H", 2));
        put(MATERIALS, "bauxite", cluster("Al2O5H4", "Al", 2, "O", 5, "H", 4));
        put(MATERIALS, "cryolite", cluster("Na3AlF6", "Na", 3, "Al", 1, "F", 6));
        put(MATERIALS, "emerald", cluster("Be3Al2Si6O18", "Be", 3, "Al", 2, "Si", 6, "O", 18));
        put(MATERIALS, "borax", cluster("Na2B4O17H20", "Na", 2, "B", 4, "O", 17, "H", 20));
        put(MATERIALS, "sodalite", cluster("Na8Al6Si6O24Cl2", "Na", 8, "Al", 6, "Si", 6, "O", 24, "Cl", 2));
        put(MATERIALS, "sulfur", cluster("S8", "S", 8));
        put(MATERIALS, "kno", cluster("KNO3", "K", 1, "N", 1, "O", 3));
        put(MATERIALS, "fluorite", cluster("CaF2", "Ca", 1, "F", 2));
        put(MATERIALS, "phosphorus", cluster("P4", "P", 4));
        put(MATERIALS, "chlorocalcite", cluster("KCaCl3", "K", 1, "Ca", 1, "Cl", 3));
        put(MATERIALS, "molysite", cluster("FeCl3", "Fe", 1, "Cl", 3));
        put(MATERIALS, "cinnabar", cluster("HgS", "Hg", 1, "S", 1));
        put(MATERIALS, "asbestos", cluster("Mg3Si2O9H4", "Mg", 3, "Si", 2, "O", 9, "H", 4));
        put(MATERIALS, "osmiridium", cluster("OsIr", "Os", 1, "Ir", 1));
        // natural materials
        put(MATERIALS, "wood", cluster("C6H10O5", "C", 6, "H", 10, "O", 5));
        put(MATERIALS, "ivory", cluster("Ca5P3O13H", "Ca", 5, "P", 3, "O", 13, "H", 1));
        put(MATERIALS, "bone", cluster("Ca5P3O13H", "Ca", 5, "P", 3, "O", 13, "H", 1));
        put(MATERIALS, "saltpeter", cluster("KNO3", "K", 1, "N", 1, "O", 3));
        put(MATERIALS, "redphosphorus", cluster("P4", "P", 4));

        // --- Alloys, expressed as compound fractions ---
        put(MATERIALS, "wroughtiron", element("Fe", "bcc"));
        put(MATERIALS, "pigiron", element("Fe", "bcc"));
        put(MATERIALS, "advancedalloy", cluster("Fe3Cu2CO", "Fe", 3, "Cu", 2, "C", 1, "O", 1));
        put(MATERIALS, "durasteel", cluster("Fe15C5W3Co", "Fe", 15, "C", 5, "W", 3, "Co", 1));
        // The formula text and the symbol-count pairs are written separately. For example,
        // "B2La2CeCoLiNdNbHg2C" must be matched by hand against the nine pairs that follow,
        // because the code never compares them.
        put(MATERIALS, "workersalloy", cluster("B2La2CeCoLiNdNbHg2C",
                "B", 2, "La", 2, "Ce", 1, "Co", 1, "Li", 1, "Nd", 1, "Nb", 1, "Hg", 2, "C", 1));
        put(MATERIALS, "starmetal", cluster("Fe45C15W9Co6At2Hg5",
                "Fe", 45, "C", 15, "W", 9, "Co", 6, "At", 2, "Hg", 5));
        put(MATERIALS, "ferrouranium", cluster("Fe6C2U", "Fe", 6, "C", 2, "U", 1));
        put(MATERIALS, "bismuthbronze", cluster("Cu8Bi", "Cu", 8, "Bi", 1));
        put(MATERIALS, "arsenicbronze", cluster("Cu8As", "Cu", 8, "As", 1));
        put(MATERIALS, "magnetizedtungsten", cluster("WSa", "W", 1, "Sa", 1));
        put(MATERIALS, "cmbsteel", cluster("W6Sa6", "W", 6, "Sa", 6));
        // A single non-standard symbol with count 8 is used for several entries ("Dn", "Gh",
        // "Mud", "Sa"). These symbols have no ELEMENTS entry, and some of them get a color in
        // SYMBOL_COLORS below.
        put(MATERIALS, "dineutronium", cluster("Dn", "Dn", 8));
        put(MATERIALS, "saturnite", cluster("Fe15C5W3CoCu", "Fe", 15, "C", 5, "W", 3, "Co", 1, "Cu", 1));
        // advanced plastic
        put(MATERIALS, "polycarbonate", molecule("(C16H14O3)n", "CC(C)(c1ccc(O)cc1)c1ccc(O)cc1"));

        // --- Exotic materials ---
        put(MATERIALS, "watzmud", cluster("Mud", "Mud", 8));
        put(MATERIALS, "ghiorsium336", cluster("Gh", "Gh", 8));

        // --- Industrial solids ---
        put(MATERIALS, "flux", cluster("CaF2", "Ca", 1, "F", 2));
        put(MATERIALS, "slag", cluster("CaSiO3", "Ca", 1, "Si", 1, "O", 3));
        // "steel" and "weaponsteel" are given the same Fe3C ratio. Likewise, the short names below
        // ("dura", "ferro", "bbronze", "cmb", ...) repeat the ratios of the longer names above.
        put(MATERIALS, "steel", cluster("Fe3C", "Fe", 3, "C", 1));
        put(MATERIALS, "mingrade", cluster("Cu2O", "Cu", 2, "O", 1));
        put(MATERIALS, "alloy", cluster("Fe3Cu2CO", "Fe", 3, "Cu", 2, "C", 1, "O", 1));
        put(MATERIALS, "dura", cluster("Fe15C5W3Co", "Fe", 15, "C", 5, "W", 3, "Co", 1));
        put(MATERIALS, "desh", cluster("B2La2CeCoLiNdNbHg2C",
                "B", 2, "La", 2, "Ce", 1, "Co", 1, "Li", 1, "Nd", 1, "Nb", 1, "Hg", 2, "C", 1));
        put(MATERIALS, "star", cluster("FeNiCo", "Fe", 1, "Ni", 1, "Co", 1));
        put(MATERIALS, "ferro", cluster("Fe6C2U", "Fe", 6, "C", 2, "U", 1));
        put(MATERIALS, "tcalloy", cluster("Fe24C8Tc", "Fe", 24, "C", 8, "Tc", 1));
        put(MATERIALS, "cdalloy", cluster("Fe24C8Cd", "Fe", 24, "C", 8, "Cd", 1));
        put(MATERIALS, "bbronze", cluster("Cu8Bi", "Cu", 8, "Bi", 1));
        put(MATERIALS, "abronze", cluster("Cu8As", "Cu", 8, "As", 1));
        put(MATERIALS, "bscco", cluster("Bi2Sr2Ca2Cu3O10", "Bi", 2, "Sr", 2, "Ca", 2, "Cu", 3, "O", 10));
        put(MATERIALS, "magtung", cluster("WSa", "W", 1, "Sa", 1));
        put(MATERIALS, "cmb", cluster("W6Sa6", "W", 6, "Sa", 6));
        put(MATERIALS, "gunmetal", cluster("Cu3Al", "Cu", 3, "Al", 1));
        put(MATERIALS, "weaponsteel", cluster("Fe3C", "Fe", 3, "C", 1));
        put(MATERIALS, "saturn", cluster("Fe15C5W3CoCu", "Fe", 15, "C", 5, "W", 3, "Co", 1, "Cu", 1));
        put(MATERIALS, "rareearth", cluster("LaCeNd", "La", 1, "Ce", 1, "Nd", 1));
        put(MATERIALS, "rare", cluster("Zr6B8La6Ce3Co3Li3Nd3Nb3",
                "Zr", 6, "B", 8, "La", 6, "Ce", 3, "Co", 3, "Li", 3, "Nd", 3, "Nb", 3));
        put(MATERIALS, "trixite", cluster("Pu3Co4Nb4", "Pu", 3, "Co", 4, "Nb", 4));
        put(MATERIALS, "schrabidium", cluster("Sa", "Sa", 8));
        put(MATERIALS, "solinium", cluster("Sa", "Sa", 8));
        put(MATERIALS, "schrabidate", cluster("SaO2", "Sa", 1, "O", 2));
        put(MATERIALS, "schraranium", cluster("SaU", "Sa", 1, "U", 1));
        put(MATERIALS, "ghiorsium", cluster("Gh", "Gh", 8));
        put(MATERIALS, "dnt", cluster("Dn", "Dn", 8));
        put(MATERIALS, "mud", cluster("Mud", "Mud", 8));

        // --- Plastics ---
        put(MATERIALS, "polymer", molecule("(C2H4)n", "CCCCCCCCCCCC"));
        put(MATERIALS, "bakelite", molecule("(C7H6O)n", "Oc1ccccc1.C=O"));
        put(MATERIALS, "rubber", molecule("(C5H8)n", "CC(=C)C=CCC(=C)C=C"));
        put(MATERIALS, "hardplastic", molecule("(C16H14O3)n", "CC(C)(c1ccc(O)cc1)c1ccc(O)cc1"));
        put(MATERIALS, "pvc", molecule("(C2H3Cl)n", "CC(Cl)CC(Cl)"));
    }

    // ------------------------------------------------------------------
    // Element name to chemical symbol lookup (lowercase names).
    // ------------------------------------------------------------------

    static final Map<String, String> ELEMENTS = new HashMap<>();
    /**
     * Keys must be lowercase because element(String) lowercases its argument before every lookup.
     * Alternate spellings such as "aluminium" and "aluminum" map to the same symbol.
     */
    private static void el(String name, String symbol) { ELEMENTS.put(name, symbol); }
    static {
        el("iron", "Fe"); el("gold", "Au"); el("copper", "Cu"); el("tungsten", "W");
        el("aluminium", "Al"); el("aluminum", "Al"); el("lead", "Pb"); el("bismuth", "Bi");
        el("arsenic", "As"); el("tantalium", "Ta"); el("tantalum", "Ta"); el("neodymium", "Nd");
        el("niobium", "Nb"); el("beryllium", "Be"); el("cobalt", "Co"); el("boron", "B");
        el("lanthanium", "La"); el("lanthanum", "La"); el("zirconium", "Zr"); el("sodium", "Na");
        el("strontium", "Sr"); el("calcium", "Ca"); el("lithium", "Li"); el("cadmium", "Cd");
        el("silicon", "Si"); el("titanium", "Ti"); el("uranium", "U"); el("thorium", "Th");
        el("plutonium", "Pu"); el("americium", "Am"); el("neptunium", "Np");
        el("polonium", "Po"); el("technetium", "Tc"); el("radium", "Ra");
        el("actinium", "Ac"); el("osmium", "Os"); el("iridium", "Ir"); el("tin", "Sn");
        el("silver", "Ag"); el("nickel", "Ni"); el("platinum", "Pt"); el("palladium", "Pd");
        el("chromium", "Cr"); el("manganese", "Mn"); el("magnesium", "Mg");
        el("zinc", "Zn"); el("mercury", "Hg"); el("potassium", "K"); el("rubidium", "Rb");
        el("caesium", "Cs"); el("cesium", "Cs"); el("barium", "Ba"); el("cerium", "Ce");
        el("scandium", "Sc"); el("yttrium", "Y"); el("hafnium", "Hf"); el("rhenium", "Re");
        el("ruthenium", "Ru"); el("rhodium", "Rh"); el("europium", "Eu"); el("gadolinium", "Gd");
        el("terbium", "Tb"); el("dysprosium", "Dy"); el("holmium", "Ho"); el("erbium", "Er");
        // "scandium" is put a second time with the same symbol, which leaves the entry as it was.
        el("thulium", "Tm"); el("ytterbium", "Yb"); el("lutetium", "Lu"); el("scandium", "Sc");
        el("praseodymium", "Pr"); el("samarium", "Sm"); el("promethium", "Pm");
    }

    // Crystal lattice per element symbol; unlisted symbols default to fcc.
    static final Map<String, String> LATTICES = new HashMap<>();
    /**
     * Keys are case-sensitive element symbols such as "Fe". lattice() does not normalize case.
     */
    private static void lat(String symbol, String type) { LATTICES.put(symbol, type); }
    static {
        // The body-centred cubic group. Any symbol listed in more than one loop would keep the
        // kind set by the last loop to run.
        for (String s : new String[] { "Fe", "W", "Nb", "Ta", "Mo", "V", "Cr", "Li", "Na", "K", "Rb", "Cs", "Ba" })
            lat(s, "bcc");
        // These explicit "fcc" entries return the same result that lattice() gives by default for
        // unlisted symbols.
        for (String s : new String[] { "Cu", "Al", "Au", "Ag", "Ni", "Pt", "Pd", "Pb", "Ir", "Rh", "Ca", "Sr", "Ce", "Th", "Yb", "Ac",
                                       "La", "Nd", "Zr", "Ti", "Co", "Cd", "Be", "Hf", "Sc", "Y" })
            lat(s, "fcc");
        for (String s : new String[] { "C", "Si", "Ge", "Sn" }) lat(s, "diamond");
        // "simple" is used for the actinides, the metalloids and the nonmetals listed here.
        for (String s : new String[] { "U", "Pu", "Np", "Am", "Po", "Ra", "Bi", "As", "B", "S", "P", "Se", "Te" }) lat(s, "simple");
    }

    /**
     * A missing entry falls back to "fcc". For example, "Fe" returns "bcc", while "Os" has no
     * entry and returns "fcc". A null symbol also returns "fcc", because HashMap.get(null) finds
     * no value here.
     */
    static String lattice(String symbol) {
        final String lattice = LATTICES.get(symbol);
        return lattice == null ? "fcc" : lattice;
    }

    // ------------------------------------------------------------------
    // Fluids, keyed by exact (uppercase) name.
    // ------------------------------------------------------------------

    static final Map<String, Spec> FLUIDS = new HashMap<>();

    static {
        // water / steam
        put(FLUIDS, "WATER", molecule("H2O", "O"));
        // Every steam variant gets an identical H2O molecule spec, so callers must compare specs
        // by content rather than by identity.
        put(FLUIDS, "STEAM", molecule("H2O", "O"));
        put(FLUIDS, "HOTSTEAM", molecule("H2O", "O"));
        put(FLUIDS, "SUPERHOTSTEAM", molecule("H2O", "O"));
        put(FLUIDS, "ULTRAHOTSTEAM", molecule("H2O", "O"));
        put(FLUIDS, "SPENTSTEAM", molecule("H2O", "O"));
        // The deuterium only appears in the formula text. The SMILES is the same "O" used for
        // water, and the same holds for DEUTERIUM and TRITIUM with "[H][H]".
        put(FLUIDS, "HEAVYWATER", molecule("D2O", "O"));
        put(FLUIDS, "HEAVYWATER_HOT", molecule("D2O", "O"));
        // gases
        put(FLUIDS, "HYDROGEN", molecule("H2", "[H][H]"));
        put(FLUIDS, "DEUTERIUM", molecule("D2", "[H][H]"));
        put(FLUIDS, "TRITIUM", molecule("T2", "[H][H]"));
        put(FLUIDS, "OXYGEN", molecule("O2", "[O][O]"));
        // For mixtures, the parts are separated by "+" in the formula text and by "." in the
        // SMILES.
        put(FLUIDS, "AIR", molecule("N2+O2+Ar", "[N][N].[O][O].[Ar]"));
        put(FLUIDS, "CARBONDIOXIDE", molecule("CO2", "O=C=O"));
        // acids
        put(FLUIDS, "SULFURIC_ACID", molecule("H2SO4", "OS(=O)(=O)O"));
        put(FLUIDS, "VITRIOL", molecule("H2SO4", "OS(=O)(=O)O"));
        put(FLUIDS, "NITRIC_ACID", molecule("HNO3", "O[N+](=O)[O-]"));
        put(FLUIDS, "PEROXIDE", molecule("H2O2", "OO"));
        // elemental and simple fluids
        put(FLUIDS, "CHLORINE", molecule("Cl2", "[Cl][Cl]"));
        put(FLUIDS, "FLUORINE", molecule("F2", "[F][F]"));
        put(FLUIDS, "XENON", molecule("Xe", "[Xe]"));
        put(FLUIDS, "HELIUM3", molecule("He", "[He]"));
        put(FLUIDS, "HELIUM4", molecule("He", "[He]"));
        put(FLUIDS, "MERCURY", molecule("Hg", "[Hg]"));
        put(FLUIDS, "SODIUM", molecule("Na", "[Na]"));
        put(FLUIDS, "LEAD", molecule("Pb", "[Pb]"));
        put(FLUIDS, "ETHANOL", molecule("C2H6O", "CCO"));
        put(FLUIDS, "AMMONIA", molecule("NH3", "N"));
        put(FLUIDS, "PHOSGENE", molecule("COCl2", "O=C(Cl)Cl"));
        put(FLUIDS, "MUSTARDGAS", molecule("C4H8Cl2S", "ClCCSCCCl"));
        put(FLUIDS, "NITROGLYCERIN", molecule("C3H5N3O9", "O=[N+]([O-])OCC(CO[N+](=O)[O-])O[N+](=O)[O-]"));
        // nuclear fluorides
        put(FLUIDS, "UF6", cluster("UF6", "U", 1, "F", 6));
        put(FLUIDS, "PUF6", cluster("PuF6", "Pu", 1, "F", 6));
        // fuel gases
        put(FLUIDS, "SYNGAS", molecule("CO+H2", "[C-]#[O+].[H][H]"));
        put(FLUIDS, "OXYHYDROGEN", molecule("H2+O2", "[H][H].[O][O]"));
        put(FLUIDS, "REFORMGAS", molecule("H2+CO+CH4", "[H][H].[C-]#[O+].C"));
        put(FLUIDS, "BIOGAS", molecule("CH4+CO2", "C.O=C=O"));
        // refined fuels / oils
        put(FLUIDS, "BIOFUEL", molecule("C2H6O+C19H36O2", "CCO.CCCCCCCCC=CCCCCCCCC(=O)OC"));
        put(FLUIDS, "LPG", molecule("C3H8+C4H10", "CCC.CCCC"));
        put(FLUIDS, "GAS", molecule("CH4+C2H6+C3H8", "C.CC.CCC"));
        put(FLUIDS, "SOURGAS", molecule("H2S+CO2", "S.O=C=O"));
        // The four naphtha entries share the same range text and a SMILES made of four
        // straight-chain alkanes.
        put(FLUIDS, "NAPHTHA", molecule("C5H12-C12H26", "CCCCC.CCCCCC.CCCCCCC.CCCCCCCC"));
        put(FLUIDS, "NAPHTHA_CRACK", molecule("C5H12-C12H26", "CCCCC.CCCCCC.CCCCCCC.CCCCCCCC"));
        put(FLUIDS, "NAPHTHA_DS", molecule("C5H12-C12H26", "CCCCC.CCCCCC.CCCCCCC.CCCCCCCC"));
        put(FLUIDS, "NAPHTHA_COKER", molecule("C5H12-C12H26", "CCCCC.CCCCCC.CCCCCCC.CCCCCCCC"));
        put(FLUIDS, "GASOLINE", molecule("C4-C12 hydrocarbons", "CC(C)(C)CC(C)(C)C.CCCCCCC.c1ccccc1.Cc1ccccc1"));
        put(FLUIDS, "GASOLINE_LEADED", molecule("C4-C12 hydrocarbons", "CC(C)(C)CC(C)(C)C.CCCCCCC.c1ccccc1.Cc1ccccc1"));
        put(FLUIDS, "COALGAS", molecule("CH4+CO+H2", "C.[H][H].[C-]#[O+]"));
        put(FLUIDS, "COALGAS_LEADED", molecule("CH4+CO+H2", "C.[H][H].[C-]#[O+]"));
        put(FLUIDS, "DIESEL", molecule("C10H22-C16H34", "CCCCCCCCCCCCCCCC.CCCCCCC"));
        put(FLUIDS, "DIESEL_CRACK", molecule("C10H22-C16H34", "CCCCCCCCCCCCCCCC.CCCCCCC"));
        put(FLUIDS, "DIESEL_REFORM", molecule("C10H22-C16H34", "CCCCCCCCCCCCCCCC.CCCCCCC"));
        put(FLUIDS, "DIESEL_CRACK_REFORM", molecule("C10H22-C16H34", "CCCCCCCCCCCCCCCC.CCCCCCC"));
        put(FLUIDS, "KEROSENE", molecule("C10H22-C16H34", "CCCCCCCCCCCC.c1ccc2ccccc2c1"));
        put(FLUIDS, "KEROSENE_REFORM", molecule("C10H22-C16H34", "CCCCCCCCCCCC.c1ccc2ccccc2c1"));
        put(FLUIDS, "LUBRICANT", molecule("C18H38-C30H62", "CCCCCCCCCCCCCCCCCCCC.CCCCCCCCCCCCCCCCCCCCCCCCCCCCCC"));
        put(FLUIDS, "HEATINGOIL", molecule("C12H26-C20H42", "CCCCCCCCCCCCCCCC.CCCCCCCCCCCCCCCCCCCC"));
        put(FLUIDS, "HEATINGOIL_VACUUM", molecule("C12H26-C20H42", "CCCCCCCCCCCCCCCC.CCCCCCCCCCCCCCCCCCCC"));
        put(FLUIDS, "BITUMEN", molecule("C20+ polyaromatics", "c1ccc2ccccc2c1.c1ccc2ccccc2c1"));
        // raw crude derivatives
        put(FLUIDS, "OIL", molecule("alkanes+aromatics", "CCCCCC.CCCCCCCCC.C1CCCCC1.c1ccccc1"));
        put(FLUIDS, "PETROLEUM", molecule("alkanes+aromatics", "CCCCCC.CCCCCCCCC.C1CCCCC1.c1ccccc1"));
        put(FLUIDS, "CRACKOIL", molecule("alkanes+aromatics", "CCCCCC.CCCCCCCCC.C1CCCCC1.c1ccccc1"));
        put(FLUIDS, "COALOIL", molecule("phenols+aromatics", "Oc1ccccc1.Cc1ccccc1O.c1ccc2ccccc2c1"));
        put(FLUIDS, "COALCREOSOTE", molecule("phenols+aromatics", "Oc1ccccc1.Cc1ccccc1O.c1ccc2ccccc2c1"));
        put(FLUIDS, "AROMATICS", molecule("C6H6+C7H8+C8H10", "c1ccccc1.Cc1ccccc1.Cc1ccccc1C"));
        put(FLUIDS, "XYLENE", molecule("C8H10", "Cc1ccccc1C"));
        put(FLUIDS, "UNSATURATEDS", molecule("C2H4+C3H6+C4H6", "C=C.CC=C.C=CC=C"));
        put(FLUIDS, "SOLVENT", molecule("naphtha+aromatics", "CCCCC.CCCCCC.c1ccccc1.Cc1ccccc1"));
        put(FLUIDS, "REFORMATE", molecule("C6H6+C7H8+C8H10", "c1ccccc1.Cc1ccccc1.Cc1ccccc1C"));
        put(FLUIDS, "SMEAR", molecule("C20+ hydrocarbons", "CCCCCCCCCCCCCCCCCCCC.CCCCCCCCCCCCCCCCCCCCCCCCCCCCCC"));
        put(FLUIDS, "RECLAIMED", molecule("C12+ hydrocarbons", "CCCCCCCCCCCC.CCCCCCCCCCCCCCCCCCCC"));
        put(FLUIDS, "PETROIL", molecule("C12+ hydrocarbons", "CCCCCCCCCCCC.CCCCCCCCCCCCCCCCCCCC"));
        put(FLUIDS, "FRACKSOL", molecule("H2SO4+H2O+hydrocarbons", "OS(=O)(=O)O.O.CCCCCC"));
        put(FLUIDS, "COOLANT", molecule("H2O+KNO3", "O.[K][N](=O)=O"));
        // CRYOGEL is given the same H2O spec as WATER.
        put(FLUIDS, "CRYOGEL", molecule("H2O", "O"));
        put(FLUIDS, "NITAN", molecule("C12H26+Hg", "CCCCCCCCCCCC.[Hg]"));
        put(FLUIDS, "PERFLUOROMETHYL", molecule("C2F6", "FC(F)(F)C(F)(F)F"));
        put(FLUIDS, "RADIOSOLVENT", molecule("CH2Cl2", "ClCCl"));
        // salts, solutions and intermediates
        put(FLUIDS, "THORIUM_SALT", cluster("ThCl4", "Th", 1, "Cl", 4));
        put(FLUIDS, "SODIUM_ALUMINATE", cluster("NaAlO2", "Na", 1, "Al", 1, "O", 2));
        put(FLUIDS, "ALUMINA", cluster("Al2O3", "Al", 2, "O", 3));
        put(FLUIDS, "LYE", cluster("NaOH", "Na", 1, "O", 1, "H", 1));
        put(FLUIDS, "POTASSIUM_CHLORIDE", cluster("KCl", "K", 1, "Cl", 1));
        put(FLUIDS, "CALCIUM_CHLORIDE", cluster("CaCl2", "Ca", 1, "Cl", 2));
        put(FLUIDS, "CALCIUM_SOLUTION", cluster("CaO2H2", "Ca", 1, "O", 2, "H", 2));
        put(FLUIDS, "CONCRETE", cluster("CaSiO3", "Ca", 1, "Si", 1, "O", 3));
        put(FLUIDS, "WOODOIL", molecule("terpenes+phenols", "CC1=CCCC(C1)C(C)=C.Oc1ccccc1"));
        // This is the only call to fullerene(), so this is the only spec whose lattice is
        // "fullerene".
        put(FLUIDS, "FULLERENE", fullerene("C60"));
        put(FLUIDS, "SCHRABIDIC", cluster("HSaO4", "H", 1, "Sa", 1, "O", 4));
        put(FLUIDS, "WATZ", cluster("Mud", "Mud", 8));
    }

    /**
     * The name is lowercased with Locale.ROOT so that the result does not depend on the default
     * locale's case rules. For example, "Steel" finds the "steel" entry, and a null name returns
     * null instead of throwing.
     */
    static Spec material(String name) {
        return name == null ? null : MATERIALS.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Unlike material(), the match is exact and case-sensitive, so "WATER" finds a spec while
     * "water" returns null.
     */
    static Spec fluid(String name) {
        return name == null ? null : FLUIDS.get(name);
    }

    // Resolves an element name to its symbol, also trying the name without
    // trailing digits and without an "rg" suffix.
    static String element(String name) {
        if (name == null) {
            return null;
        }
        // Lowercasing lets "Iron" and "IRON" both reach the "iron" entry.
        final String key = name.toLowerCase(Locale.ROOT);
        String direct = ELEMENTS.get(key);
        if (direct != null) {
            return direct;
        }
        // Walks back over trailing digits. For "uranium235", end moves from 10 down to 7, which
        // leaves "uranium".
        int end = key.length();
        while (end > 0 && Character.isDigit(key.charAt(end - 1))) {
            end--;
        }
        // end > 0 skips names that are all digits. end < length skips names with no trailing
        // digits, because the full key was already tried above.
        if (end > 0 && end < key.length()) {
            // For the trace above, this finds "uranium" and returns "U".
            direct = ELEMENTS.get(key.substring(0, end));
            if (direct != null) {
                return direct;
            }
        }
        // This test runs on the full key, not on the digit-stripped one. "ironrg" resolves through
        // "iron" to "Fe", but "iron238rg" tries "iron238" and gets null.
        if (key.endsWith("rg")) {
            direct = ELEMENTS.get(key.substring(0, key.length() - 2));
            if (direct != null) {
                return direct;
            }
        }
        // A null result means that none of the three forms matched a name in ELEMENTS.
        return null;
    }

    // ------------------------------------------------------------------
    // Display colors for non-standard item symbols.
    // ------------------------------------------------------------------

    static final Map<String, Integer> SYMBOL_COLORS = new HashMap<>();
    /**
     * An unlisted symbol returns 0, so a caller cannot tell a missing symbol from one mapped to 0.
     */
    static int symbolColor(String symbol) {
        final Integer c = SYMBOL_COLORS.get(symbol);
        return c == null ? 0 : c;
    }
    /**
     * Each value is given as a literal with six hex digits, so the top byte of every stored int is
     * zero.
     */
    private static void color(String symbol, int rgb) { SYMBOL_COLORS.put(symbol, rgb); }
    static {
        color("Sa", 0x32FFFF);        // schrabidium
        color("So", 0xA2E6E0);
        color("Sd", 0x77C0D7);
        color("Gh", 0xF4EFE1);        // ghiorsium
        color("Dn", 0x7582B9);        // dineutronium
        color("Mud", 0xBCB5A9);       // watz mud
        color("St", 0xCCCCEA);
    }

}
