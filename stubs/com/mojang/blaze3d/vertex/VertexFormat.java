/* Stand-in for Minecraft 1.21.1's VertexFormat: its named element layout and draw modes. */
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elements) {
    public enum Mode {
        LINES, TRIANGLES, QUADS
    }
}
