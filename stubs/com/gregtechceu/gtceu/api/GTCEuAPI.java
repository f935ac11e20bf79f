/* Stand-in for GregTech CEu's GTCEuAPI: its material registry. */
package com.gregtechceu.gtceu.api;

import com.gregtechceu.gtceu.api.material.material.Material;

import java.util.ArrayList;
import java.util.List;

public class GTCEuAPI {
    public static final List<Material> materialManager = new ArrayList<>();
}
