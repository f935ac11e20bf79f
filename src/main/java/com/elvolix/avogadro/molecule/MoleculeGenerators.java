package com.elvolix.avogadro.molecule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Coordinate generators for structures you cannot write out atom by atom:
 * fullerenes, carbon nanotubes, graphene and the common crystal lattices.
 *
 * <p>Geometry is scaled so that bond lengths are {@code 1.0}. Generated
 * structures are limited to {@link #MAX_ATOMS} atoms.</p>
 *
 * <p>Bonds are never specified by hand: each generator finds them by
 * distance before returning the built {@link MoleculeStructure}.</p>
 */
public final class MoleculeGenerators {

    /** Never generate a structure bigger than this, whatever was typed. */
    public static final int MAX_ATOMS = 2048;

    private static final double SQRT3 = Math.sqrt(3.0);
    private static final double GOLDEN_RATIO = (1.0 + Math.sqrt(5.0)) / 2.0;
    /** Graphite interlayer spacing in bond-length units: 3.354 Å over the 1.421 Å C–C bond. */
    private static final double GRAPHITE_LAYER_GAP = 3.354 / 1.421;

    private MoleculeGenerators() {
    }

    // --------------------------------------------------------------------
    // Fullerene
    // --------------------------------------------------------------------

    /**
     * A C60 buckyball.
     *
     * <p>Built from the truncated icosahedron's vertex seeds: three cyclic
     * permutations of each of the three standard seeds, with all eight sign
     * combinations each, which yields exactly the 60 vertices of C60. The
     * cage is then scaled down and bonds are found by distance.</p>
     *
     * <p>{@code carbons} other than 60 is rejected rather than silently
     * producing a different cage.</p>
     */
    public static MoleculeStructure fullerene(String id, int carbons) {
        if (carbons != 60) {
            throw new IllegalArgumentException("Only C60 fullerene is supported");
        }
        // Truncated icosahedron can be described as the union of the cyclic
        // permutations of these three seeds; all eight sign combinations of each are vertices.
        double[][] seeds = {
                {0.0, 1.0,                3.0 * GOLDEN_RATIO},
                {1.0, 2.0 + GOLDEN_RATIO, 2.0 * GOLDEN_RATIO},
                {GOLDEN_RATIO, 2.0,       2.0 * GOLDEN_RATIO + 1.0}
        };

        List<double[]> vertices = new ArrayList<double[]>();
        Set<String> seen = new HashSet<String>();
        // Indices of the identity and the two cyclic permutations in permute().
        int[] permutations = {0, 3, 4};
        // Count check: the first seed has a zero component, so each of its 3 permutations gives
        // only 4 distinct points, 12 in all. The other two seeds give 24 each, and 12 + 24 + 24 =
        // 60.
        for (double[] seed : seeds) {
            for (int perm : permutations) {
                double[] p = permute(seed, perm);
                for (int signs = 0; signs < 8; signs++) {
                    double x = ((signs & 1) == 0 ? 1.0 : -1.0) * p[0];
                    double y = ((signs & 2) == 0 ? 1.0 : -1.0) * p[1];
                    double z = ((signs & 4) == 0 ? 1.0 : -1.0) * p[2];
                    // Math.round(-0.0 * 100000) is 0, so flipping the sign of a zero component
                    // yields the same key and the point is dropped.
                    String key = positionKey(x, y, z);
                    if (seen.add(key)) {
                        vertices.add(new double[] {x, y, z});
                    }
                }
            }
        }
        // Three seeds times three permutations times eight signs gives 72
        // combinations containing duplicates (zero components ignore the sign);
        // the seen-set collapses them, and a different count here means the
        // seed table is wrong.
        if (vertices.size() != 60) {
            throw new IllegalStateException("Fullerene vertex generation produced "
                    + vertices.size() + " atoms");
        }

        // These coordinates put bonds at exactly 2.0 units; scale to 1.0.
        double scale = 0.5;
        // Atoms are added in vertex order, so the vertex indices i and j below are also the
        // builder's atom indices.
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        for (double[] v : vertices) {
            builder.addAtom(AtomElement.CARBON, (float) (v[0] * scale), (float) (v[1] * scale), (float) (v[2] * scale));
        }
        // Checks all 1770 pairs. Each vertex ends with 3 bonds, 90 in all.
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = i + 1; j < vertices.size(); j++) {
                double dx = vertices.get(i)[0] - vertices.get(j)[0];
                double dy = vertices.get(i)[1] - vertices.get(j)[1];
                double dz = vertices.get(i)[2] - vertices.get(j)[2];
                double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // The unscaled nearest-neighbour distance is exactly 2.0.
                if (Math.abs(d - 2.0) < 1.0e-4) {
                    builder.bond(i, j);
                }
            }
        }
        return builder.build();
    }

    // --------------------------------------------------------------------
    // Carbon nanotube
    // --------------------------------------------------------------------

    /**
     * An (n, m) carbon nanotube wound into a cylinder.
     *
     * <p>A graphene lattice is folded so that the chiral vector
     * {@code C = n·a1 + m·a2} becomes the circumference, and the tube axis is
     * the perpendicular lattice direction. Atoms are kept by their position
     * inside one repeating rectangle (spanned by {@code C} and the tube vector
     * {@code T}) and de-duplicated by rounded position.</p>
     *
     * @param n         first chiral index; non-negative
     * @param m         second chiral index; non-negative, not zero together with {@code n}
     * @param unitCells how many T-length copies of the unit cell to include
     */
    public static MoleculeStructure nanotube(String id, int n, int m, int unitCells) {
        if (n < 0 || m < 0 || (n == 0 && m == 0)) {
            throw new IllegalArgumentException("Nanotube chiral indices must be non-negative and not both zero");
        }
        if (unitCells < 1) {
            throw new IllegalArgumentException("Nanotube needs at least one unit cell");
        }

        // Graphene lattice vectors, bond length 1.
        double a1x = 1.5, a1y = SQRT3 / 2.0;
        double a2x = 1.5, a2y = -SQRT3 / 2.0;

        // Chiral (circumference) and tube (axis) vectors.
        double cx = n * a1x + m * a2x;
        double cy = n * a1y + m * a2y;
        // For (10, 10), C = (30, 0), so the circumference is 30 and the radius below is 30 / (2π),
        // about 4.77.
        double circumference = Math.sqrt(cx * cx + cy * cy);

        // T = (2m + n, -(2n + m)) / d is the shortest lattice vector perpendicular to C. Example
        // (10, 10): d = gcd(30, 30) = 30, so t1 = 1, t2 = -1 and T = a1 - a2 = (0, sqrt(3)).
        int d = gcd(2 * m + n, 2 * n + m);
        int t1 = (2 * m + n) / d;
        int t2 = -(2 * n + m) / d;
        double tx = t1 * a1x + t2 * a2x;
        double ty = t1 * a1y + t2 * a2y;

        // u and v below are divided by this value. For (10, 10) it is 30 · sqrt(3), about 51.96.
        double determinant = cross(cx, cy, tx, ty);
        if (Math.abs(determinant) < 1.0e-6) {
            throw new IllegalArgumentException("Degenerate nanotube vectors");
        }

        double cux = cx / circumference, cuy = cy / circumference;
        // Axial direction, chosen so t advances along +T.
        double auxx = -cuy, auxy = cux;
        if (tx * auxx + ty * auxy < 0) {
            auxx = -auxx;
            auxy = -auxy;
        }

        // Both lattice indices run over [-maxIndex, maxIndex], which reaches every point of the
        // rectangle, and the +5 is slack. For (10, 10) with one cell this is 16, so 33 × 33 points
        // are tried.
        int maxIndex = Math.max(Math.abs(n) + unitCells * Math.abs(t1),
                                Math.abs(m) + unitCells * Math.abs(t2)) + 5;

        List<TubeAtom> selected = new ArrayList<TubeAtom>();
        Set<String> seen = new HashSet<String>();
        for (int i = -maxIndex; i <= maxIndex; i++) {
            for (int j = -maxIndex; j <= maxIndex; j++) {
                double rx = i * a1x + j * a2x;
                double ry = i * a1y + j * a2y;
                // Solves r = u·C + v·T by Cramer's rule. u counts turns around the tube and v
                // counts T-lengths along it.
                double u = cross(rx, ry, tx, ty) / determinant;
                double v = cross(cx, cy, rx, ry) / determinant;
                // Keep one rectangle [0,1) x [0,unitCells) of lattice points,
                // adding each point's atom and its +x partner.
                if (u < -1.0e-6 || u >= 1.0 - 1.0e-6) {
                    continue;
                }
                // The 1e-6 slack keeps points lying on the near edges despite rounding. It drops
                // points on the far edges, which repeat the near ones one period over.
                if (v < -1.0e-6 || v >= unitCells - 1.0e-6) {
                    continue;
                }
                // For (10, 10) the rectangle holds 20 lattice points, so one unit cell yields 40
                // atoms.
                addTubeAtom(selected, seen, rx, ry, cux, cuy, auxx, auxy, circumference);
                // The partner is kept even if it lies past the rectangle's edge. addTubeAtom folds
                // s by C, so an atom reached from two lattice points is stored once.
                addTubeAtom(selected, seen, rx + 1.0, ry, cux, cuy, auxx, auxy, circumference);
            }
        }

        if (selected.isEmpty()) {
            throw new IllegalStateException("Nanotube generation produced no atoms");
        }
        if (selected.size() > MAX_ATOMS) {
            throw new IllegalArgumentException("Nanotube is too large (" + selected.size() + " atoms)");
        }

        // Curve the cylinder and lift the lowest atom to zero along the axis.
        double minT = Double.MAX_VALUE;
        for (TubeAtom a : selected) {
            if (a.t < minT) {
                minT = a.t;
            }
        }
        double radius = circumference / (2.0 * Math.PI);

        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        for (TubeAtom a : selected) {
            // θ = 2π·s / C, so shifting s by C is a full turn and lands on the same spot.
            double theta = 2.0 * Math.PI * a.s / circumference;
            float x = (float) (radius * Math.cos(theta));
            float y = (float) (radius * Math.sin(theta));
            float z = (float) (a.t - minT);
            builder.addAtom(AtomElement.CARBON, x, y, z);
        }
        // Adjacent atoms are found in the flat sheet (bond length 1):
        //   * pairs more than 1.2 apart along the axis are skipped;
        //   * the flat separation is reduced modulo the chiral vector C, so
        //     atoms on either side of the seam still join.
        for (int i = 0; i < selected.size(); i++) {
            TubeAtom a = selected.get(i);
            for (int j = i + 1; j < selected.size(); j++) {
                TubeAtom b = selected.get(j);
                // Reducing by C below leaves the axial separation unchanged, because C is
                // perpendicular to the axis. A pair more than 1.2 apart along the axis can never
                // be 1.0 apart, so this skip only saves work.
                if (Math.abs(a.t - b.t) > 1.2) {
                    continue;
                }
                double dsx = a.gx - b.gx;
                double dsy = a.gy - b.gy;
                // kc is the nearest whole number of C lengths in the separation. Example (10, 10):
                // atoms at gx 0 and 29 with equal gy give ds = -29 and kc = round(-29 · 30 / 900)
                // = -1. ds becomes 1, so they bond across the seam.
                long kc = Math.round((dsx * cx + dsy * cy) / (circumference * circumference));
                dsx -= kc * cx;
                dsy -= kc * cy;
                double dist = Math.sqrt(dsx * dsx + dsy * dsy);
                if (Math.abs(dist - 1.0) < 0.05) {
                    builder.bond(i, j);
                }
            }
        }
        return builder.build();
    }

    private static final class TubeAtom {

        double gx;
        double gy;
        double s;
        double t;

    }

    private static void addTubeAtom(List<TubeAtom> selected, Set<String> seen,
                                    double gx, double gy,
                                    double cux, double cuy, double auxx, double auxy,
                                    double circumference) {
        // s is the position around the circumference and t the position along the axis, both in
        // flat-sheet units.
        double s = gx * cux + gy * cuy;
        double t = gx * auxx + gy * auxy;
        // Fold the circumference coordinate into [0, C) for the duplicate
        // check; without this the same atom could appear at s and at s + C.
        double wrapped = s - Math.floor(s / circumference) * circumference;
        // Rounding to 1e-4 lets positions reached by different lattice paths match despite
        // floating error.
        String key = Math.round(wrapped * 10000.0) + ":" + Math.round(t * 10000.0);
        if (!seen.add(key)) {
            return;
        }
        // Checked while the list grows, so generation stops at the first atom over the limit.
        if (selected.size() >= MAX_ATOMS) {
            throw new IllegalArgumentException("Nanotube is too large (more than "
                    + MAX_ATOMS + " atoms)");
        }
        TubeAtom atom = new TubeAtom();
        atom.gx = gx;
        atom.gy = gy;
        atom.s = s;
        atom.t = t;
        selected.add(atom);
    }

    // --------------------------------------------------------------------
    // Crystals and graphene
    // --------------------------------------------------------------------

    /**
     * A crystal lattice.
     *
     * @param lattice lattice type: {@code simple_cubic}, {@code bcc},
     *                {@code fcc}, {@code diamond}, {@code rock_salt},
     *                {@code graphite} / {@code graphene}
     * @param cells   unit cells along each edge
     * @param layers  layers of graphite stacked along the c axis
     */
    public static MoleculeStructure crystal(String id, String lattice, List<String> defaults,
                                            int cells, int layers) {
        if (cells < 1) {
            throw new IllegalArgumentException("Crystal needs at least one unit cell");
        }
        // A null lattice becomes "" because switching on a null String throws
        // NullPointerException, and "" then reaches the unknown-lattice error. Lower-casing makes
        // "FCC" work too.
        String type = lattice == null ? "" : lattice.toLowerCase(Locale.ROOT);
        // This only picks the default element: rock salt defaults to Na, everything else to C.
        // defaultSecond is used only by rock salt.
        boolean cubic = type.equals("rock_salt") || type.equals("nacl") || type.equals("salt");
        String defaultElement = element(defaults, 0, cubic ? "Na" : "C");
        String defaultSecond = element(defaults, 1, "Cl");

        switch (type) {
            case "diamond":
                return diamond(id, defaultElement, cells);
            case "graphite":
                // Layers below 1 become 1. The other lattices ignore layers.
                return graphite(id, defaultElement, cells, Math.max(1, layers));
            case "graphene":
                return graphite(id, defaultElement, cells, 1);
            case "simple":
            case "simple_cubic":
            case "cubic":
                return simpleCubic(id, defaultElement, cells);
            case "bcc":
                return bodyCentredCubic(id, defaultElement, cells);
            case "fcc":
                return faceCentredCubic(id, defaultElement, cells);
            case "rock_salt":
            case "nacl":
            case "salt":
                return rockSalt(id, defaultElement, defaultSecond, cells);
            default:
                throw new IllegalArgumentException("Unknown crystal lattice: " + lattice);
        }
    }

    /** Conventional diamond cubic with edge length 4 / sqrt(3). */
    private static MoleculeStructure diamond(String id, String element, int cells) {
        // 8 atoms per conventional cell.
        double scale = 4.0 / SQRT3;
        // (0,0,0) to (0.25,0.25,0.25) is sqrt(3)/4 of an edge, and times 4/sqrt(3) that is 1.0.
        // The next nearest pair is about 1.63, past the 1.05 cutoff. There are 8·cells³ atoms, so
        // cells 6 (1728) fits and 7 (2744) throws.
        double[][] basis = {
                {0, 0, 0}, {0, 0.5, 0.5}, {0.5, 0, 0.5}, {0.5, 0.5, 0},
                {0.25, 0.25, 0.25}, {0.25, 0.75, 0.75}, {0.75, 0.25, 0.75}, {0.75, 0.75, 0.25}
        };
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        List<float[]> added = new ArrayList<float[]>();
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                for (int k = 0; k < cells; k++) {
                    for (double[] b : basis) {
                        addAtom(builder, added, element, (i + b[0]) * scale, (j + b[1]) * scale, (k + b[2]) * scale);
                    }
                }
            }
        }
        bondNearest(builder, added, 1.05);
        return builder.build();
    }

    /** Graphite (or graphene with {@code layers == 1}), with alternate layers shifted. */
    private static MoleculeStructure graphite(String id, String element, int cells, int layers) {
        double a1x = 1.5, a1y = SQRT3 / 2.0;
        double a2x = 1.5, a2y = -SQRT3 / 2.0;
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        List<float[]> added = new ArrayList<float[]>();
        for (int layer = 0; layer < layers; layer++) {
            // The gap exceeds the 1.05 cutoff, so layers never bond to each other. Each layer has
            // 2·cells² atoms, so a single layer fits up to cells 32 (2048).
            double z = layer * GRAPHITE_LAYER_GAP;
            // Alternate layers are offset by one bond length along x.
            double xOff = (layer % 2 == 0) ? 0.0 : 1.0;
            for (int i = 0; i < cells; i++) {
                for (int j = 0; j < cells; j++) {
                    double x = xOff + i * a1x + j * a2x;
                    double y = i * a1y + j * a2y;
                    addAtom(builder, added, element, x, y, z);
                    // The partner one bond length along +x completes the honeycomb. Bonds come
                    // only from the distance cutoff.
                    addAtom(builder, added, element, x + 1.0, y, z);
                }
            }
        }
        bondNearest(builder, added, 1.05);
        return builder.build();
    }

    private static MoleculeStructure simpleCubic(String id, String element, int cells) {
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        List<float[]> added = new ArrayList<float[]>();
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                for (int k = 0; k < cells; k++) {
                    // Spacing is 1, so only axis neighbours bond, since face diagonals are about
                    // 1.41. cells 12 gives 1728 atoms, and 13 gives 2197 and throws.
                    addAtom(builder, added, element, i, j, k);
                }
            }
        }
        bondNearest(builder, added, 1.05);
        return builder.build();
    }

    /** Body-centred cubic, cube edge 2 / sqrt(3) so nearest distance is 1. */
    private static MoleculeStructure bodyCentredCubic(String id, String element, int cells) {
        double scale = 2.0 / SQRT3;
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        List<float[]> added = new ArrayList<float[]>();
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                for (int k = 0; k < cells; k++) {
                    addAtom(builder, added, element, i * scale, j * scale, k * scale);
                    // Corner to centre is sqrt(3)/2 · 2/sqrt(3) = 1.0. Corners along an edge are
                    // about 1.155 apart, past the cutoff, so only corner-centre pairs bond.
                    addAtom(builder, added, element, (i + 0.5) * scale, (j + 0.5) * scale, (k + 0.5) * scale);
                }
            }
        }
        bondNearest(builder, added, 1.05);
        return builder.build();
    }

    /** Face-centred cubic, edge sqrt(2) so nearest distance is 1. */
    private static MoleculeStructure faceCentredCubic(String id, String element, int cells) {
        double scale = Math.sqrt(2.0);
        // An offset such as (0, 0.5, 0.5) times sqrt(2) is length 1.0, and edges of 1.41 do not
        // bond. There are 4·cells³ atoms, so cells 8 gives exactly 2048 and still fits.
        double[][] basis = {{0, 0, 0}, {0, 0.5, 0.5}, {0.5, 0, 0.5}, {0.5, 0.5, 0}};
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        List<float[]> added = new ArrayList<float[]>();
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                for (int k = 0; k < cells; k++) {
                    for (double[] b : basis) {
                        addAtom(builder, added, element, (i + b[0]) * scale, (j + b[1]) * scale, (k + b[2]) * scale);
                    }
                }
            }
        }
        bondNearest(builder, added, 1.05);
        return builder.build();
    }

    private static MoleculeStructure rockSalt(String id, String cationElement, String anionElement, int cells) {
        // Scale 2 puts cation-anion pairs 0.5 · 2 = 1.0 apart. Like ions are about 1.41 apart, so
        // only cation-anion pairs bond. Up to cells 6 fits.
        double scale = 2.0;
        double[][] cation = {{0, 0, 0}, {0, 0.5, 0.5}, {0.5, 0, 0.5}, {0.5, 0.5, 0}};
        double[][] anion = {{0.5, 0, 0}, {0, 0.5, 0}, {0, 0, 0.5}, {0.5, 0.5, 0.5}};
        MoleculeStructure.Builder builder = MoleculeStructure.builder(id);
        List<float[]> added = new ArrayList<float[]>();
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                for (int k = 0; k < cells; k++) {
                    for (double[] b : cation) {
                        addAtom(builder, added, cationElement, (i + b[0]) * scale, (j + b[1]) * scale, (k + b[2]) * scale);
                    }
                    for (double[] b : anion) {
                        addAtom(builder, added, anionElement, (i + b[0]) * scale, (j + b[1]) * scale, (k + b[2]) * scale);
                    }
                }
            }
        }
        bondNearest(builder, added, 1.05);
        return builder.build();
    }

    // --------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------

    private static void addAtom(MoleculeStructure.Builder builder, List<float[]> added,
                                String element, double x, double y, double z) {
        // Checked before builder.addAtom, so the builder and added always hold the same atoms.
        if (added.size() >= MAX_ATOMS) {
            throw new IllegalArgumentException("Crystal is too large (more than " + MAX_ATOMS + " atoms)");
        }
        builder.addAtom(AtomElement.bySymbol(element), (float) x, (float) y, (float) z);
        // added mirrors the builder's atom order, so its list indices are the atom indices passed
        // to bond().
        added.add(new float[] {(float) x, (float) y, (float) z});
    }

    /** Bonds every pair of atoms whose distance is at most {@code maxDistance}. */
    private static void bondNearest(MoleculeStructure.Builder builder, List<float[]> points, double maxDistance) {
        // Squared distances avoid a sqrt. Every pair is checked, about 2.1 million for 2048 atoms,
        // using the float coordinates given to the builder.
        double limit = maxDistance * maxDistance;
        for (int i = 0; i < points.size(); i++) {
            float[] a = points.get(i);
            for (int j = i + 1; j < points.size(); j++) {
                float[] b = points.get(j);
                double dx = a[0] - b[0];
                double dy = a[1] - b[1];
                double dz = a[2] - b[2];
                if (dx * dx + dy * dy + dz * dz <= limit) {
                    builder.bond(i, j);
                }
            }
        }
    }

    private static String element(List<String> defaults, int index, String fallback) {
        // Missing, null and empty entries all fall back, so a one-entry list still gives rock salt
        // a Cl anion.
        if (defaults == null || index >= defaults.size()) {
            return fallback;
        }
        String value = defaults.get(index);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /**
     * Cases 0, 3 and 4 are the identity and the cyclic shifts. Cases 1, 2 and 5 swap two axes and
     * are not used by fullerene().
     */
    private static double[] permute(double[] v, int index) {
        switch (index) {
            case 0:
                return new double[] {v[0], v[1], v[2]};
            case 1:
                return new double[] {v[0], v[2], v[1]};
            case 2:
                return new double[] {v[1], v[0], v[2]};
            case 3:
                return new double[] {v[1], v[2], v[0]};
            case 4:
                return new double[] {v[2], v[0], v[1]};
            default:
                return new double[] {v[2], v[1], v[0]};
        }
    }

    private static String positionKey(double x, double y, double z) {
        return Math.round(x * 100000.0) + ":" + Math.round(y * 100000.0) + ":" + Math.round(z * 100000.0);
    }

    private static double cross(double ax, double ay, double bx, double by) {
        return ax * by - ay * bx;
    }

    private static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // Both inputs 0 give 1 instead of 0, so callers can always divide by the result.
        return a == 0 ? 1 : a;
    }

}
