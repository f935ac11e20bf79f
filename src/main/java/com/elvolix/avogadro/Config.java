/*
 * Declares the mod's settings on one shared ModConfigSpec builder: toggles for tooltips, the JEI
 * category, Jade compatibility and cubic atoms, plus range-checked sizes and spin time. SPEC is
 * built from everything defined above it.
 */
package com.elvolix.avogadro;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_TOOLTIPS = BUILDER
            .define("enableTooltips", true);

    public static final ModConfigSpec.IntValue TOOLTIP_SIZE = BUILDER
            .defineInRange("tooltipSize", 64, 16, 128);

    public static final ModConfigSpec.DoubleValue SPIN_SECONDS = BUILDER
            .defineInRange("spinSeconds", 6.0, 0.5, 60.0);

    public static final ModConfigSpec.BooleanValue JEI_CATEGORY = BUILDER
            .define("jeiCategory", true);

    public static final ModConfigSpec.BooleanValue JADE_COMPAT = BUILDER
            .define("jadeCompat", true);

    public static final ModConfigSpec.IntValue JADE_SIZE = BUILDER
            .defineInRange("jadeSize", 32, 16, 64);

    public static final ModConfigSpec.BooleanValue CUBIC_ATOMS = BUILDER
            .define("cubicAtoms", false);

    /**
     * This must stay the last initializer. Static fields initialize top to bottom, so a value
     * defined after build() would not be part of SPEC.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
