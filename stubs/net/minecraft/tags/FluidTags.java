/* Stand-in for Minecraft 1.21.1's FluidTags. */
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static TagKey<Fluid> create(ResourceLocation name) {
        // Stores the registry; the game stores Registries.FLUID.
        return TagKey.create(BuiltInRegistries.FLUID, name);
    }
}
