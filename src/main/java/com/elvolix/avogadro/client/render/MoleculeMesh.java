package com.elvolix.avogadro.client.render;

import com.mojang.blaze3d.vertex.BufferBuilder;

import org.joml.Matrix4f;

public final class MoleculeMesh {

    // Floats per vertex: position (x, y, z) followed by color (r, g, b)
    private static final int STRIDE = 6;

    private final float[] data;
    private final int vertexCount;

    /**
     * Only the first floats / STRIDE whole vertices of data are drawn; data may be longer.
     */
    MoleculeMesh(float[] data, int floats) {
        this.data = data;
        this.vertexCount = floats / STRIDE;
    }

    public int vertexCount() {
        return vertexCount;
    }

    public void draw(BufferBuilder buf, Matrix4f mat) {
        for (int i = 0; i < vertexCount * STRIDE; i += STRIDE) {
            float px = data[i];
            float py = data[i + 1];
            float pz = data[i + 2];
            // JOML is column-major: mNM is column N, row M, and m30..m32 is the translation; w is
            // taken as 1, with no perspective divide.
            float x = mat.m00() * px + mat.m10() * py + mat.m20() * pz + mat.m30();
            float y = mat.m01() * px + mat.m11() * py + mat.m21() * pz + mat.m31();
            float z = mat.m02() * px + mat.m12() * py + mat.m22() * pz + mat.m32();
            // Alpha is always fully opaque.
            buf.addVertex(x, y, z).setColor(data[i + 3], data[i + 4], data[i + 5], 1f);
        }
    }
}
