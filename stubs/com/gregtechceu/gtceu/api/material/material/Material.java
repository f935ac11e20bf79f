/* Stand-in for GregTech CEu's Material: id, chemical formula, forms, and the items and fluid made of it. */
package com.gregtechceu.gtceu.api.material.material;

import com.gregtechceu.gtceu.api.material.material.properties.PropertyKey;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Material {
    public static final Material NULL = new Material(ResourceLocation.fromNamespaceAndPath("gtceu", "null"), "", Set.of(), List.of(), null);

    private final ResourceLocation id;
    private final String formula;
    private final Set<String> properties;
    public final List<ResourceLocation> items;
    /**
     * One fluid id only, while a GregTech CEu material can hold several fluids, such as liquid,
     * gas and plasma.
     */
    public final ResourceLocation fluid;

    public Material(ResourceLocation id, String formula, Set<String> properties, List<ResourceLocation> items, ResourceLocation fluid) {
        this.id = id;
        this.formula = formula;
        this.properties = properties;
        this.items = items;
        this.fluid = fluid;
    }

    public ResourceLocation getResourceLocation() {
        return id;
    }

    public String getChemicalFormula() {
        return formula;
    }

    public boolean hasProperty(PropertyKey<?> key) {
        return properties.contains(key.name());
    }

    public boolean isNull() {
        return this == NULL;
    }
}
