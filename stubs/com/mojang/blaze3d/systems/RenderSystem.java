/* Stand-in for Minecraft 1.21.1's RenderSystem: keeps the render state that the host reports with
 * what was drawn. Nothing reaches a GPU. */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    private static Supplier<ShaderInstance> shader = () -> null;
    private static boolean depthTest;

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }
}
