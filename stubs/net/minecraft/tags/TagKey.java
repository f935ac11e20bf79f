/* Stand-in for Minecraft 1.21.1's TagKey: a tag id within one registry. */
package net.minecraft.tags;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(DefaultedMappedRegistry<T> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(DefaultedMappedRegistry<T> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
}
