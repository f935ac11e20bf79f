package com.elvolix.avogadro.molecule;

/**
 * A bond between two atoms — order plus a render radius.
 */
public enum BondType {
    /**
     * Order is the bond multiplicity, 1 to 4. Every order shares the same 0.15 radius.
     */
    SINGLE(1, 0.15f),
    DOUBLE(2, 0.15f),
    TRIPLE(3, 0.15f),
    QUADRUPLE(4, 0.15f);

    private final int order;
    private final float radius;

    BondType(int order, float radius) {
        this.order = order;
        this.radius = radius;
    }

    public int order() {
        return this.order;
    }

    public float radius() {
        return this.radius;
    }
}
