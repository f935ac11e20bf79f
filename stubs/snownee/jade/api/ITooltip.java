/* Stand-in for Jade 15's ITooltip: the lines Jade shows. */
package snownee.jade.api;

import net.minecraft.network.chat.Component;

import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(Component component);

    void add(IElement element);
}
