/* Stand-in for NeoForge's Capabilities: the fluid handler of an item, which NeoForge gives every
 * bucket. */
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.BucketItem;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper;

public final class Capabilities {
    public static final class FluidHandler {
        public static final ItemCapability<IFluidHandler, Void> ITEM = new ItemCapability<>(
                (stack, context) -> stack.getItem() instanceof BucketItem ? new FluidBucketWrapper(stack) : null);
    }
}
