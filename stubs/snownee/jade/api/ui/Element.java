/* Stand-in for Jade 15's Element: keeps the size an element was given. */
package snownee.jade.api.ui;

import net.minecraft.world.phys.Vec2;

public abstract class Element implements IElement {
    protected Vec2 size;

    @Override
    public IElement size(Vec2 size) {
        this.size = size;
        return this;
    }

    @Override
    public Vec2 getCachedSize() {
        return size == null ? size = getSize() : size;
    }
}
