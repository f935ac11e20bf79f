/*
 * Counts atoms per element symbol and writes them as a Hill-ordered string with Unicode subscript
 * counts. hill(List) does the work, and take removes each symbol from the count map as it writes
 * it, so no symbol appears twice.
 */
package com.elvolix.avogadro.molecule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders a molecular formula in Hill order (C, then H, then all other elements alphabetically).
 */
public final class Formula {

    private Formula() {}

    /** Hill-ordered formula, using Unicode subscript digits. */
    public static String hill(MoleculeStructure mol) {
        return hill(mol.atoms());
    }

    public static String hill(List<MoleculeStructure.Atom> atoms) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (MoleculeStructure.Atom a : atoms) counts.merge(a.element().symbol(), 1, Integer::sum);

        StringBuilder sb = new StringBuilder();
        take(counts, sb, "C");
        take(counts, sb, "H");
        // remaining elements, alphabetical
        List<String> rest = new ArrayList<>(counts.keySet());
        // String natural order compares UTF-16 code units, so "Br" precedes "Cl", which precedes
        // "N". C and H were already removed, so they cannot reappear here.
        Collections.sort(rest);
        for (String k : rest) take(counts, sb, k);
        return sb.toString();
    }

    private static void take(Map<String, Integer> counts, StringBuilder sb, String key) {
        Integer n = counts.remove(key);
        if (n == null) return;
        sb.append(key);
        // A count of 1 is left implicit: two C, six H and one O give "C₂H₆O".
        if (n > 1) sb.append(subscript(String.valueOf(n)));
    }

    /** ASCII digits to Unicode subscripts. */
    public static String subscript(String digits) {
        StringBuilder sub = new StringBuilder(digits.length());
        for (char c : digits.toCharArray()) {
            sub.append((char) ('₀' + (c - '0')));
        }
        return sub.toString();
    }
}
