/* Stand-in for Minecraft 1.21.1's BuiltInRegistries (items, fluids, blocks). */
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * Only the item, fluid and block registries exist here, while Minecraft has many more built-in
 * registries.
 */
public class BuiltInRegistries {
    public static final DefaultedMappedRegistry<Item> ITEM = new DefaultedMappedRegistry<>("air");
    public static final DefaultedMappedRegistry<Fluid> FLUID = new DefaultedMappedRegistry<>("empty");
    public static final DefaultedMappedRegistry<Block> BLOCK = new DefaultedMappedRegistry<>("air");
}
