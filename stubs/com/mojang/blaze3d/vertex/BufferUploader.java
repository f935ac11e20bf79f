/* Stand-in for Minecraft 1.21.1's BufferUploader: instead of uploading, records each mesh drawn so
 * the host can report what reached the screen. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    public static final List<MeshData> DRAWN = new ArrayList<>();

    public static void drawWithShader(MeshData mesh) {
        DRAWN.add(mesh);
    }
}
