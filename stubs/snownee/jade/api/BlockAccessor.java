/* Stand-in for Jade 15's BlockAccessor: the block looked at. */
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;

public interface BlockAccessor {
    ItemStack getPickedResult();
}
