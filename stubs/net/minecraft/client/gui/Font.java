/* Stand-in for Minecraft 1.21.1's Font: string widths from the default font's glyph advances
 * (most glyphs 6 px, narrow ones less). Nothing is drawn. */
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        return width;
    }

    /** The longest prefix of text that is at most maxWidth wide. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
            if (width > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    private static int advance(char c) {
        if ("!,.:;i|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[] ".indexOf(c) >= 0) return 4;
        return 6;
    }
}
