/* Stand-in for Minecraft 1.21.1's Screen. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Abstract here; Minecraft's Screen.render is concrete and draws the background and widgets.
     */
    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
