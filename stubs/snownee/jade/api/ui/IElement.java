/* Stand-in for Jade 15's IElement: a drawn part of a Jade tooltip. */
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

public interface IElement {
    IElement size(Vec2 size);

    Vec2 getSize();

    Vec2 getCachedSize();

    void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY);
}
