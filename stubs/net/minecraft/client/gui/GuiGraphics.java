/* Stand-in for Minecraft 1.21.1's GuiGraphics: a pose stack, a scissor stack and the strings drawn,
 * recorded so the host can say what reached the screen. Nothing is rasterised. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {
    }

    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<DrawnString> strings = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissors.push(new int[]{minX, minY, maxX, maxY});
    }

    public void disableScissor() {
        scissors.pop();
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(new DrawnString(text, x, y, color));
        return x + font.width(text);
    }

    public List<DrawnString> strings() {
        return strings;
    }
}
