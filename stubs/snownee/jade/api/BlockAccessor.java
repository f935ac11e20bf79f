/* Stand-in for Jade 15's BlockAccessor: the block looked at. */
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public interface BlockAccessor {
    Block getBlock();

    ItemStack getPickedResult();
}
