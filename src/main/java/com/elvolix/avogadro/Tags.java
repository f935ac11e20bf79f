/*
 * Holds the build version string as a constant in a class that cannot be instantiated.
 */
package com.elvolix.avogadro;

public class Tags {

    private Tags() {}

    public static final String VERSION = "23686a5-forge-1-7-10+23686a59d8-dirty";
}
