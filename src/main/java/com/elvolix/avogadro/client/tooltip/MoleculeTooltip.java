package com.elvolix.avogadro.client.tooltip;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/**
 * Tooltip data naming the molecule to draw for the hovered stack.
 */
public record MoleculeTooltip(ResourceLocation molecule) implements TooltipComponent {
}
