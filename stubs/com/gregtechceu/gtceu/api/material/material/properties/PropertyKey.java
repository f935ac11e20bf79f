/* Stand-in for GregTech CEu's PropertyKey: the forms a material has. */
package com.gregtechceu.gtceu.api.material.material.properties;

/**
 * Name only; GregTech CEu's keys also carry their property class.
 */
public record PropertyKey<T>(String name) {
    public static final PropertyKey<Object> DUST = new PropertyKey<>("dust");
    public static final PropertyKey<Object> INGOT = new PropertyKey<>("ingot");
    public static final PropertyKey<Object> GEM = new PropertyKey<>("gem");
    public static final PropertyKey<Object> ORE = new PropertyKey<>("ore");
    public static final PropertyKey<Object> FLUID = new PropertyKey<>("fluid");
    public static final PropertyKey<Object> POLYMER = new PropertyKey<>("polymer");
}
