/* Stand-in for Minecraft 1.21.1's DefaultedMappedRegistry: ids to values both ways, a default for
 * unknown ids, and the tags bound to it. */
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DefaultedMappedRegistry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public DefaultedMappedRegistry(String defaultKey) {
        this.defaultKey = ResourceLocation.withDefaultNamespace(defaultKey);
    }

    /**
     * A repeated id or value silently overwrites here and leaves the old reverse entry;
     * Minecraft's registry throws on a duplicate key.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultKey);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public void bindTag(TagKey<T> tag, Set<T> values) {
        tags.put(tag, values);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
