/* Stand-in for Minecraft 1.21.1's ClientTooltipComponent: one drawn part of a tooltip. */
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.neoforge.client.gui.ClientTooltipComponentManager;

public interface ClientTooltipComponent {
    /**
     * Only the NeoForge factories are asked here; Minecraft's create also builds bundle tooltips
     * itself.
     */
    static ClientTooltipComponent create(TooltipComponent data) {
        ClientTooltipComponent component = ClientTooltipComponentManager.createClientTooltipComponent(data);
        if (component == null) {
            throw new IllegalArgumentException("Unknown TooltipComponent");
        }
        return component;
    }

    int getHeight();

    int getWidth(Font font);

    default void renderImage(Font font, int x, int y, GuiGraphics graphics) {
    }
}
