/*
 * Turns a MoleculeStructure into a triangle mesh once and draws it into a GUI square each frame.
 * render() looks the mesh up in a weak cache keyed by structure, and rebuilds it through build()
 * when it is missing or the cubic-atoms setting has changed since it was built. build() feeds
 * atoms, then bonds, into Mesh, whose sphere, cube and stick all end in quad(), which appends
 * shaded x y z r g b vertices to one growing float array. render() then pushes a transform that
 * centres, rotates and fits the molecule, and the mesh is drawn through that pose matrix.
 */
package com.elvolix.avogadro.client.render;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.molecule.MoleculeStructure;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws a molecule as coloured solids: a sphere (or a cube) per atom and one to four sticks per
 * bond, fitted into a square of the GUI and turned about the screen's vertical axis.
 */
public final class MoleculeRenderer {

    /**
     * Each sphere has STACKS × SLICES = 96 quads (576 vertices); each stick half has SIDES = 6
     * quads around it.
     */
    private static final int STACKS = 8;
    private static final int SLICES = 12;
    private static final int SIDES = 6;
    // Tooltips are drawn at z 400; the molecule goes in front of them.
    private static final float Z = 500f;
    private static final Vector3f LIGHT = new Vector3f(-0.4f, 0.6f, 0.7f).normalize();

    private record Cached(boolean cubic, MoleculeMesh mesh) {
    }

    // Built once per structure, again only when cubicAtoms changes.
    private static final Map<MoleculeStructure, Cached> MESHES = new WeakHashMap<>();

    private MoleculeRenderer() {
    }

    /**
     * x and y are the square's top-left corner and size is its side in GUI units; an empty
     * structure draws nothing and adds no cache entry.
     */
    public static void render(MoleculeStructure mol, GuiGraphics gfx, int x, int y, int size, float angleDegrees) {
        if (mol.atoms().isEmpty()) {
            return;
        }
        boolean cubic = Config.CUBIC_ATOMS.get();
        Cached cached = MESHES.get(mol);
        if (cached == null || cached.cubic() != cubic) {
            cached = new Cached(cubic, build(mol, cubic));
            MESHES.put(mol, cached);
        }
        Vector3f c = mol.center();
        // Half the square divided by the molecule's radius: size 64 and radius 4 give scale 8, so
        // a point 4 units from the centre reaches the square's edge.
        float scale = size / 2f / mol.radius();

        PoseStack pose = gfx.pose();
        pose.pushPose();
        // Pose operations apply to vertices last to first: the centre is moved to the origin, the
        // molecule is turned about its own vertical axis, and then it is scaled and placed at the
        // square's centre.
        pose.translate(x + size / 2f, y + size / 2f, Z);
        // Screen y grows downwards, molecule y upwards.
        pose.scale(scale, -scale, scale);
        pose.mulPose(new Quaternionf().rotationY((float) Math.toRadians(angleDegrees)));
        pose.translate(-c.x(), -c.y(), -c.z());

        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.enableDepthTest();
        // The negative y scale reverses every triangle's winding; with culling off both sides are
        // drawn, and culling is switched back on after the draw.
        RenderSystem.disableCull();
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
        // The mesh is drawn through the current pose matrix, so the cached vertices stay in
        // molecule coordinates and can be reused at any angle or size.
        cached.mesh().draw(buf, pose.last().pose());
        BufferUploader.drawWithShader(buf.buildOrThrow());
        RenderSystem.enableCull();
        pose.popPose();
    }

    private static MoleculeMesh build(MoleculeStructure mol, boolean cubic) {
        Mesh mesh = new Mesh();
        for (MoleculeStructure.Atom atom : mol.atoms()) {
            if (cubic) {
                // Inscribed in the atom's sphere, so the fit by radius() holds for cubes too.
                mesh.cube(atom.position(), atom.element().radius() / (float) Math.sqrt(3), atom.element().color());
            } else {
                mesh.sphere(atom.position(), atom.element().radius(), atom.element().color());
            }
        }
        for (MoleculeStructure.Bond bond : mol.bonds()) {
            MoleculeStructure.Atom a = mol.atoms().get(bond.from());
            MoleculeStructure.Atom b = mol.atoms().get(bond.to());
            Vector3f axis = new Vector3f(b.position()).sub(a.position());
            // Two atoms at the same place give no direction to normalise, so such a bond is
            // skipped.
            if (axis.length() < 1e-4f) {
                continue;
            }
            axis.normalize();
            // u is a unit vector across the bond: axis × Y, or axis × X when the axis is within
            // about 26° of Y, where axis × Y would be nearly zero; for axis (0,1,0) this gives u =
            // (0,0,-1).
            Vector3f u = new Vector3f(axis).cross(Math.abs(axis.y) < 0.9f ? 0 : 1, Math.abs(axis.y) < 0.9f ? 1 : 0, 0).normalize();
            int order = bond.type().order();
            // Several sticks of a multiple bond are thinner, side by side across the bond.
            float r = bond.type().radius() * (order == 1 ? 1f : 0.6f);
            Vector3f mid = new Vector3f(a.position()).add(b.position()).mul(0.5f);
            for (int i = 0; i < order; i++) {
                // Sticks are centred on the bond and spaced 2.5r apart, which leaves a gap of
                // 0.5r; for a triple bond i - 1 runs -1, 0, 1, so the offsets are -2.5r, 0 and
                // 2.5r along u.
                Vector3f offset = new Vector3f(u).mul((i - (order - 1) / 2f) * r * 2.5f);
                Vector3f from = new Vector3f(a.position()).add(offset);
                Vector3f half = new Vector3f(mid).add(offset);
                Vector3f to = new Vector3f(b.position()).add(offset);
                // Each half of the stick takes the colour of the atom at its end.
                mesh.stick(from, half, axis, u, r, a.element().color());
                mesh.stick(half, to, axis, u, r, b.element().color());
            }
        }
        // Only the filled part of the array is handed over.
        return new MoleculeMesh(Arrays.copyOf(mesh.data, mesh.size), mesh.size);
    }

    /** Growing x y z r g b triangle list, shaded by a fixed light. */
    private static final class Mesh {
        /**
         * Six floats per vertex, with room for 1024 vertices at first; quad() doubles the array
         * whenever a vertex would not fit.
         */
        float[] data = new float[6 * 1024];
        int size;

        void sphere(Vector3f c, float r, int color) {
            for (int i = 0; i < STACKS; i++) {
                for (int j = 0; j < SLICES; j++) {
                    // The unit vectors serve both as normals and, scaled by r, as corner offsets.
                    Vector3f[] n = {onSphere(i, j), onSphere(i + 1, j), onSphere(i + 1, j + 1), onSphere(i, j + 1)};
                    quad(c, r, n, n, color);
                }
            }
        }

        /**
         * theta goes from 0 at +y to π at -y, so the top and bottom rows of quads collapse to
         * triangles; slice SLICES lands on the same point as slice 0, which closes the ring.
         */
        private static Vector3f onSphere(int stack, int slice) {
            double theta = Math.PI * stack / STACKS;
            double phi = 2 * Math.PI * slice / SLICES;
            return new Vector3f((float) (Math.sin(theta) * Math.cos(phi)), (float) Math.cos(theta),
                    (float) (Math.sin(theta) * Math.sin(phi)));
        }

        void cube(Vector3f c, float h, int color) {
            for (int face = 0; face < 6; face++) {
                // Faces 0 to 2 face +x, +y and +z, and faces 3 to 5 face the opposite ways; the
                // corners step the other two components through (-1,-1), (1,-1), (1,1), (-1,1), so
                // every corner lies √3·h from the centre.
                Vector3f n = new Vector3f().setComponent(face % 3, face < 3 ? 1 : -1);
                Vector3f[] corners = new Vector3f[4];
                for (int k = 0; k < 4; k++) {
                    corners[k] = new Vector3f(n).setComponent((face + 1) % 3, k == 0 || k == 3 ? -1 : 1)
                            .setComponent((face + 2) % 3, k < 2 ? -1 : 1);
                }
                quad(c, h, corners, new Vector3f[]{n, n, n, n}, color);
            }
        }

        void stick(Vector3f from, Vector3f to, Vector3f axis, Vector3f u, float r, int color) {
            // axis and u are perpendicular unit vectors, so w is a unit vector and u and w span
            // the circle around the bond; the tube is open at both ends.
            Vector3f w = new Vector3f(axis).cross(u);
            for (int k = 0; k < SIDES; k++) {
                Vector3f n0 = around(u, w, k);
                Vector3f n1 = around(u, w, k + 1);
                quad(new Vector3f(), 1f, new Vector3f[]{new Vector3f(n0).mul(r).add(from), new Vector3f(n1).mul(r).add(from),
                        new Vector3f(n1).mul(r).add(to), new Vector3f(n0).mul(r).add(to)}, new Vector3f[]{n0, n1, n1, n0}, color);
            }
        }

        private static Vector3f around(Vector3f u, Vector3f w, int k) {
            // k = SIDES gives the same direction as k = 0, which closes the ring of faces.
            double a = 2 * Math.PI * k / SIDES;
            return new Vector3f(u).mul((float) Math.cos(a)).add(new Vector3f(w).mul((float) Math.sin(a)));
        }

        /** Two triangles over the corners c + scale * p[i], each shaded by its normal. */
        private void quad(Vector3f c, float scale, Vector3f[] p, Vector3f[] n, int color) {
            // Corners 0 1 2 and 0 2 3 form the two triangles.
            for (int i : new int[]{0, 1, 2, 0, 2, 3}) {
                if (size + 6 > data.length) {
                    data = Arrays.copyOf(data, data.length * 2);
                }
                // Ambient 0.55 plus up to 0.45 of diffuse light: a normal pointing at LIGHT gets
                // 1.0, and one facing away gets 0.55.
                float shade = 0.55f + 0.45f * Math.max(0f, n[i].dot(LIGHT));
                data[size++] = c.x() + p[i].x() * scale;
                data[size++] = c.y() + p[i].y() * scale;
                data[size++] = c.z() + p[i].z() * scale;
                // color is read as 0xRRGGBB and any higher byte is ignored; pure red 0xFF0000 at
                // shade 0.55 gives r = 0.55.
                data[size++] = (color >> 16 & 0xFF) / 255f * shade;
                data[size++] = (color >> 8 & 0xFF) / 255f * shade;
                data[size++] = (color & 0xFF) / 255f * shade;
            }
        }
    }
}
