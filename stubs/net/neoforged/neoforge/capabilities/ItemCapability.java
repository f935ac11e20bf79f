/* Stand-in for NeoForge's ItemCapability: asks the provider registered for it what a stack offers. */
package net.neoforged.neoforge.capabilities;

import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private final BiFunction<ItemStack, C, T> provider;

    ItemCapability(BiFunction<ItemStack, C, T> provider) {
        this.provider = provider;
    }

    public T getCapability(ItemStack stack, C context) {
        return provider.apply(stack, context);
    }
}
