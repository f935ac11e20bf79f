/*
 * Builds a C60 cage by expanding three seed points through cyclic coordinate rotations and sign
 * flips, dropping duplicate positions, then bonding every vertex pair exactly one edge apart. A
 * carbon count other than 60, or a vertex set that doesn't come out at 60, yields null instead of
 * a structure.
 */
package com.elvolix.avogadro.molecule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generates the truncated-icosahedron cage of C60. The vertices are the cyclic permutations and
 * independent sign changes of:
 *
 * (0, 1, 3α), (1, 2+α, 2α), (α, 2, 2α+1), where α = (1+√5)/2.
 */
public final class FullereneBuilder {
    private static final double GOLDEN_RATIO = (1.0 + Math.sqrt(5.0)) / 2.0;

    private FullereneBuilder() {
    }

    public static MoleculeStructure build(String id, int carbonCount) {
        if (carbonCount != 60) {
            return null;
        }
        double[][] seeds = {
                {0.0, 1.0, 3.0 * GOLDEN_RATIO},
                {1.0, 2.0 + GOLDEN_RATIO, 2.0 * GOLDEN_RATIO},
                {GOLDEN_RATIO, 2.0, 2.0 * GOLDEN_RATIO + 1.0}
        };
        // Code 0 keeps (x,y,z), code 3 rotates to (y,z,x), and any other code, here 4, rotates to
        // (z,x,y).
        int[] permutations = {0, 3, 4};
        List<double[]> vertices = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (double[] seed : seeds) {
            for (int permutation : permutations) {
                double[] p = permute(seed, permutation);
                // Bits 0, 1 and 2 of signs flip x, y and z. The first seed has a zero coordinate,
                // and positionKey rounds -0.0 and 0.0 to the same key, so half its eight sign
                // patterns repeat a point. That leaves 12 + 24 + 24 = 60 distinct vertices.
                for (int signs = 0; signs < 8; signs++) {
                    double x = ((signs & 1) == 0 ? 1.0 : -1.0) * p[0];
                    double y = ((signs & 2) == 0 ? 1.0 : -1.0) * p[1];
                    double z = ((signs & 4) == 0 ? 1.0 : -1.0) * p[2];
                    if (seen.add(positionKey(x, y, z))) {
                        vertices.add(new double[]{x, y, z});
                    }
                }
            }
        }
        if (vertices.size() != 60) {
            return null;
        }

        MoleculeStructure.Builder builder = MoleculeStructure.builder(id, "");
        for (double[] vertex : vertices) {
            // Coordinates are halved so the cage edge of length 2 becomes 1. Atoms are added in
            // vertex order, so atom index i matches vertices.get(i) in the bond loop.
            builder.addAtom(AtomElement.CARBON, (float) (vertex[0] * 0.5), (float) (vertex[1] * 0.5), (float) (vertex[2] * 0.5));
        }
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = i + 1; j < vertices.size(); j++) {
                double dx = vertices.get(i)[0] - vertices.get(j)[0];
                double dy = vertices.get(i)[1] - vertices.get(j)[1];
                double dz = vertices.get(i)[2] - vertices.get(j)[2];
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Pairs are tested on the unscaled coordinates, where every cage edge is 2. The
                // 1e-4 tolerance absorbs rounding while excluding longer vertex distances.
                if (Math.abs(distance - 2.0) < 1.0e-4) {
                    builder.bond(i, j);
                }
            }
        }
        return builder.build();
    }

    private static double[] permute(double[] value, int permutation) {
        return switch (permutation) {
            case 0 -> new double[]{value[0], value[1], value[2]};
            case 3 -> new double[]{value[1], value[2], value[0]};
            default -> new double[]{value[2], value[0], value[1]};
        };
    }

    private static String positionKey(double x, double y, double z) {
        return Math.round(x * 100_000.0) + ":" + Math.round(y * 100_000.0) + ":" + Math.round(z * 100_000.0);
    }
}
