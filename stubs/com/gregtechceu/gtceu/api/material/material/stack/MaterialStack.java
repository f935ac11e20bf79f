/* Stand-in for GregTech CEu's MaterialStack: an amount of one material. */
package com.gregtechceu.gtceu.api.material.material.stack;

import com.gregtechceu.gtceu.api.material.material.Material;

public record MaterialStack(Material material, long amount) {
    public static final MaterialStack EMPTY = new MaterialStack(Material.NULL, 0);

    public boolean isEmpty() {
        return this == EMPTY || amount < 1;
    }
}
