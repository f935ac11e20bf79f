/* Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks these stand-ins know. */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only four of the game's blocks are registered here, and none has block properties.
 */
public class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block COAL_BLOCK = register("coal_block");
    public static final Block DIAMOND_BLOCK = register("diamond_block");

    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block());
    }
}
