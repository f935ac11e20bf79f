package com.elvolix.avogadro.molecule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single-wall carbon nanotubes by zone folding: the rectangle spanned by the
 * chiral vector C = n*a1 + m*a2 and the translation vector T is rolled up, so
 * armchair (n=m), zigzag (m=0) and chiral tubes all fall out of the two
 * integers. The diameter is |C| / pi with graphene bond length 1.
 */
public final class NanotubeBuilder {
    /**
     * Once this is reached, build returns null for the whole tube rather than a truncated one.
     */
    private static final int MAX_ATOMS = 2048;
    private static final double SQRT3 = Math.sqrt(3.0);

    private NanotubeBuilder() {}

    /**
     * @param n chiral vector component (>= 0)
     * @param m chiral vector component (>= 0, not both zero)
     * @param cells number of translation cells along the tube axis (>= 1)
     */
    public static MoleculeStructure build(String id, int n, int m, int cells) {
        // Negative components, (0,0) or fewer than one cell give no tube.
        if (n < 0 || m < 0 || (n == 0 && m == 0) || cells < 1) return null;

        // Graphene lattice vectors (bond length 1), Cartesian coordinates.
        final double a1x = 1.5, a1y = SQRT3 / 2.0;
        final double a2x = 1.5, a2y = -SQRT3 / 2.0;

        final double chx = n * a1x + m * a2x;
        final double chy = n * a1y + m * a2y;
        final double circumference = Math.sqrt(chx * chx + chy * chy);

        // Translation vector: perpendicular to C, minimum length.
        final int divisor = gcd(2 * m + n, 2 * n + m);
        final int t1 = (2 * m + n) / divisor;
        final int t2 = -(2 * n + m) / divisor;
        final double tx = t1 * a1x + t2 * a2x;
        final double ty = t1 * a1y + t2 * a2y;
        final double determinant = cross(chx, chy, tx, ty);
        // A near-zero cross product means C and T are parallel, leaving no area to enumerate.
        if (Math.abs(determinant) < 1.0e-6) return null;

        // Circumferential and axial unit vectors.
        final double ecx = chx / circumference, ecy = chy / circumference;
        double etx = -ecy, ety = ecx;
        if (tx * etx + ty * ety < 0) { // orient the axis along T
            etx = -etx;
            ety = -ety;
        }

        // Enumerate lattice points (i, j) inside the parallelogram spanned by C and
        // cells * T; each contributes one atom of each sublattice (the second one
        // unit further along x). Duplicates after wrapping are skipped.
        final int range = Math.max(Math.abs(n) + cells * Math.abs(t1),
                Math.abs(m) + cells * Math.abs(t2)) + 5;

        final List<TubeAtom> atoms = new ArrayList<>();
        final Set<String> seen = new HashSet<>();
        for (int i = -range; i <= range; i++) {
            for (int j = -range; j <= range; j++) {
                final double px = i * a1x + j * a2x;
                final double py = i * a1y + j * a2y;
                final double u = cross(px, py, tx, ty) / determinant;
                final double v = cross(chx, chy, px, py) / determinant;
                // Half-open ranges with a small epsilon keep a point on a far edge from
                // duplicating its image on the near edge.
                if (u < -1e-6 || u >= 1.0 - 1e-6) continue;
                if (v < -1e-6 || v >= cells - 1e-6) continue;
                if (!addTubeAtom(atoms, seen, px, py, ecx, ecy, etx, ety, circumference)) return null;
                // The second sublattice site sits one bond length along x from the lattice point.
                if (!addTubeAtom(atoms, seen, px + 1.0, py, ecx, ecy, etx, ety, circumference)) return null;
            }
        }
        if (atoms.isEmpty()) return null;

        // Axial coordinates are shifted so the tube starts at z = 0.
        double minT = Double.MAX_VALUE;
        for (TubeAtom a : atoms) minT = Math.min(minT, a.t());

        final double radius = circumference / (2.0 * Math.PI);
        final MoleculeStructure.Builder b = MoleculeStructure.builder(id, "");
        for (TubeAtom a : atoms) {
            // s equal to the circumference maps to one full turn, which closes the seam.
            final double theta = 2.0 * Math.PI * a.s() / circumference;
            b.addAtom(AtomElement.CARBON,
                    (float) (radius * Math.cos(theta)),
                    (float) (radius * Math.sin(theta)),
                    (float) (a.t() - minT));
        }

        // Bond sheet neighbours at distance 1, measured to the nearest periodic
        // image around the circumference.
        for (int i = 0; i < atoms.size(); i++) {
            final TubeAtom a = atoms.get(i);
            for (int j = i + 1; j < atoms.size(); j++) {
                final TubeAtom c = atoms.get(j);
                // Pairs more than 1.2 apart along the axis cannot be at bond length 1, so they are
                // skipped early.
                if (Math.abs(a.t() - c.t()) > 1.2) continue;
                double dx = a.gx() - c.gx();
                double dy = a.gy() - c.gy();
                // Removes whole multiples of C so that neighbours across the seam measure their
                // true distance.
                final long wraps = Math.round((dx * chx + dy * chy) / (circumference * circumference));
                dx -= wraps * chx;
                dy -= wraps * chy;
                if (Math.abs(Math.sqrt(dx * dx + dy * dy) - 1.0) < 0.05) {
                    b.bond(i, j);
                }
            }
        }
        return b.build();
    }

    /** Adds the atom unless its wrapped position was already added; false once {@link #MAX_ATOMS} is reached. */
    private static boolean addTubeAtom(List<TubeAtom> atoms, Set<String> seen,
                                       double gx, double gy,
                                       double ecx, double ecy, double etx, double ety,
                                       double circumference) {
        final double s = gx * ecx + gy * ecy;
        final double t = gx * etx + gy * ety;
        // Brings s into [0, circumference) so periodic images share one key.
        final double wrapped = s - Math.floor(s / circumference) * circumference;
        // Rounding to 1e-4 makes floating-point noise from different (i, j) land on the same key.
        final String key = Math.round(wrapped * 10000.0) + ":" + Math.round(t * 10000.0);
        // A duplicate is not a failure; only exceeding MAX_ATOMS returns false.
        if (!seen.add(key)) return true;

        if (atoms.size() >= MAX_ATOMS) return false;
        atoms.add(new TubeAtom(gx, gy, s, t));
        return true;
    }

    private record TubeAtom(double gx, double gy, double s, double t) {}

    private static double cross(double ax, double ay, double bx, double by) {
        return ax * by - ay * bx;
    }

    private static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            final int t = a % b;
            a = b;
            b = t;
        }
        // Returns 1 instead of 0 for gcd(0,0), so callers never divide by zero.
        return a == 0 ? 1 : a;
    }
}
