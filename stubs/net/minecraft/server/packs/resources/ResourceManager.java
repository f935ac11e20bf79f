/* Stand-in for Minecraft 1.21.1's ResourceManager. */
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/**
 * Only listResources exists here, while the game's ResourceManager also offers getResource,
 * getNamespaces and more.
 */
public interface ResourceManager {
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
