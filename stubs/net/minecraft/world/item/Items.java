/* Stand-in for Minecraft 1.21.1's Items: the vanilla items these stand-ins know. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Only ten of the game's items are registered here, without the stack sizes and other properties
 * the game gives them, such as a bucket stacking to 16.
 */
public class Items {
    public static final Item AIR = register(Blocks.AIR);
    public static final Item STONE = register(Blocks.STONE);
    public static final Item COAL_BLOCK = register(Blocks.COAL_BLOCK);
    public static final Item DIAMOND_BLOCK = register(Blocks.DIAMOND_BLOCK);
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", Fluids.EMPTY);
    public static final Item WATER_BUCKET = register("water_bucket", Fluids.WATER);
    public static final Item LAVA_BUCKET = register("lava_bucket", Fluids.LAVA);

    private static Item register(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Fluid content) {
        return register(name, new BucketItem(content, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
