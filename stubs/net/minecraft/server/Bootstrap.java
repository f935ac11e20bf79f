/* Stand-in for Minecraft 1.21.1's Bootstrap: fills the built-in registries with the vanilla content
 * that these stand-ins know. */
package net.minecraft.server;

import net.minecraft.world.item.Items;

public class Bootstrap {
    public static void bootStrap() {
        Items.AIR.asItem();
    }
}
