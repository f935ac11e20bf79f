/* Stand-in for Minecraft 1.21.1's MeshData: the vertices a BufferBuilder collected, each
 * x y z r g b a. */
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {
}
