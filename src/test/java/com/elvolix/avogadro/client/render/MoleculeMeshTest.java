/*
 * Checks that MoleculeMesh.draw reads only its counted floats (12, so two vertices) from a longer
 * array and applies the given matrix to positions.
 */
package com.elvolix.avogadro.client.render;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.List;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class MoleculeMeshTest {
    @Test
    void drawsOnlyTheCountedVerticesOfALongerBuffer() {
        float[] data = new float[6 * 4 + 3]; // room for 4 vertices and a partial one; 2 are filled
        data[0] = 1f;
        data[6] = 2f;
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
        new MoleculeMesh(data, 12).draw(buf, new Matrix4f().translate(0f, 0f, 5f));
        List<float[]> drawn = buf.buildOrThrow().vertices();
        assertEquals(2, drawn.size());
        // Vertex x 2 is moved to z 5 by the matrix, its colour floats stay 0, and alpha 1 is
        // appended as a seventh value.
        assertArrayEquals(new float[] {2f, 0f, 5f, 0f, 0f, 0f, 1f}, drawn.get(1));
    }
}
