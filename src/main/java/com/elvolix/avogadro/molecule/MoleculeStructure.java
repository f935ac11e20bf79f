package com.elvolix.avogadro.molecule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Vector3f;

/**
 * Immutable 3D description of one molecule:
 * atoms with element + position, and the bond list connecting them.
 * Bond endpoints are indices into {@link #atoms()}.
 *
 * <p>Built via {@link #builder(String, String)} and {@link Builder#addAtom(AtomElement, float, float, float)}.</p>
 */
public final class MoleculeStructure {
    private final String id;
    private final String formula;
    private final List<Atom> atoms;
    private final List<Bond> bonds;
    /**
     * Lazily filled. Concurrent first calls may each compute, but all of them write the same
     * value.
     */
    private volatile Vector3f centerCache;
    private volatile Float radiusCache;

    private MoleculeStructure(String id, String formula, List<Atom> atoms, List<Bond> bonds) {
        this.id = id;
        this.formula = formula;
        this.atoms = Collections.unmodifiableList(atoms);
        this.bonds = Collections.unmodifiableList(bonds);
    }

    public String id() {
        return id;
    }

    public String formula() {
        return formula;
    }

    public List<Atom> atoms() {
        return atoms;
    }

    public List<Bond> bonds() {
        return bonds;
    }

    public Vector3f center() {
        Vector3f c = centerCache;
        if (c == null) {
            // With no atoms, n is 0 and every component becomes 0/0, i.e. NaN.
            float cx = 0, cy = 0, cz = 0;
            for (Atom a : atoms) {
                cx += a.position().x();
                cy += a.position().y();
                cz += a.position().z();
            }
            final int n = atoms.size();
            centerCache = c = new Vector3f(cx / n, cy / n, cz / n);
        }
        return c;
    }

    /**
     * Bounding-sphere radius around {@link #center()}: the maximum over every atom of
     * {@code distance(atom, center) + atom radius}.
     */
    public float radius() {
        Float r = radiusCache;
        if (r == null) {
            final Vector3f c = center();
            // Starting at 0 keeps the radius non-negative; with no atoms it stays 0.
            float max = 0.0f;
            for (Atom a : atoms) {
                final Vector3f p = a.position();
                final float dx = p.x() - c.x();
                final float dy = p.y() - c.y();
                final float dz = p.z() - c.z();
                // E.g. an atom 2.0 from the center with element radius 0.7 contributes 2.7.
                final float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz) + a.element().radius();
                if (dist > max) {
                    max = dist;
                }
            }
            radiusCache = r = max;
        }
        return r;
    }
    public record Atom(AtomElement element, Vector3f position) {
    }

    public record Bond(int from, int to, BondType type) {
    }

    public static Builder builder(String id) {
        return builder(id, "");
    }

    public static Builder builder(String id, String formula) {
        return new Builder(id, formula);
    }

    public static final class Builder {
        private final String id;
        private final String formula;
        private final List<Atom> atoms = new ArrayList<>();
        private final List<Bond> bonds = new ArrayList<>();

        private Builder(String id, String formula) {
            this.id = id;
            this.formula = formula;
        }

        /** Adds an atom at the given position; returns its 0-based index (for bond wiring). */
        public int addAtom(AtomElement element, float x, float y, float z) {
            atoms.add(new Atom(element, new Vector3f(x, y, z)));
            return atoms.size() - 1;
        }

        /** Peeks the position of an already-added atom by index (for computing derived coordinates). */
        public float[] peekPosition(int idx) {
            // Throws for an index not yet added. The array is a copy, so writing to it does not
            // move the atom.
            final Atom a = atoms.get(idx);
            return new float[]{a.position().x(), a.position().y(), a.position().z()};
        }

        /** Single bond between atoms {@code from} and {@code to} (0-based indices). */
        public Builder bond(int from, int to) {
            bonds.add(new Bond(from, to, BondType.SINGLE));
            return this;
        }

        /** Bond between atoms {@code from} and {@code to} (0-based indices) with an explicit order. */
        public Builder bond(int from, int to, BondType type) {
            bonds.add(new Bond(from, to, type));
            return this;
        }

        /**
         * Bonds every atom pair whose distance is below {@code (ra + rb) * 1.3} - the usual
         * covalent-radius heuristic (1.3 tolerance). Apply after all atoms are added,
         * before {@link #build()}.
         */
        public Builder autoBond() {
            // Each pair is tested once (j > i). New bonds are appended, so calling this after
            // explicit bond() calls can duplicate pairs.
            for (int i = 0; i < atoms.size(); i++) {
                final Vector3f pi = atoms.get(i).position();
                final float ri = atoms.get(i).element().radius();
                for (int j = i + 1; j < atoms.size(); j++) {
                    final Vector3f pj = atoms.get(j).position();
                    final float rj = atoms.get(j).element().radius();
                    final float dx = pi.x() - pj.x();
                    final float dy = pi.y() - pj.y();
                    final float dz = pi.z() - pj.z();
                    final float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // E.g. two atoms of radius 0.7 bond when closer than (0.7 + 0.7) * 1.3 = 1.82.
                    if (dist < (ri + rj) * 1.3f) {
                        bonds.add(new Bond(i, j, BondType.SINGLE));
                    }
                }
            }
            return this;
        }

        public MoleculeStructure build() {
            // Copies are taken, so the builder may keep adding without changing a built structure.
            return new MoleculeStructure(id, formula, List.copyOf(atoms), List.copyOf(bonds));
        }
    }
}
