package com.elvolix.avogadro.molecule;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** An immutable molecule entry parsed from a datapack JSON file under {@code data/<ns>/molecules/}. */
public record MoleculeDef(
        ResourceLocation id,
        MoleculeStructure structure,
        String formula,
        List<String> items,
        List<String> itemTags,
        List<String> fluids,
        List<String> fluidTags,
        List<String> materials,
        boolean matchContainers) {}
