/* Stand-in for Minecraft 1.21.1's ShaderInstance; nothing is compiled or run. */
package net.minecraft.client.renderer;

public class ShaderInstance {
    final String name;

    ShaderInstance(String name) {
        this.name = name;
    }
}
