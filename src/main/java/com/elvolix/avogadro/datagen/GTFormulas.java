package com.elvolix.avogadro.datagen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses the chemical formulas GregTech already wrote down.
 *
 * <p>GregTech's formulas are not plain ASCII. They use brackets, unicode
 * subscripts ({@code C₈H₁₈}) and question marks ({@code C?H?}); a question mark
 * makes the whole formula unreadable.
 */
final class GTFormulas {
    private GTFormulas() {}

    /** Element counts of {@code formula}, or {@code null} if it is missing, empty or unreadable. */
    static Map<String, Integer> parse(String formula) {
        if (formula == null || formula.isEmpty()) return null;
        Map<String, Integer> counts = new LinkedHashMap<>();
        // A stray ')' at the top level ends the walk early, so anything after it is ignored rather
        // than rejected.
        if (parse(formula, 0, counts) < 0) return null;
        // A formula with no element symbols, such as digits alone, counts as unreadable.
        return counts.isEmpty() ? null : counts;
    }

    /**
     * Walks one group of a formula, stopping at its closing bracket. Returns the
     * index just past it, or {@code -1} if the formula is unreadable.
     */
    private static int parse(String s, int i, Map<String, Integer> out) {
        while (i < s.length()) {
            char c = s.charAt(i);
            // One '?' anywhere, even inside brackets, rejects the whole formula.
            if (c == '?') return -1;
            if (c == ')') return i + 1;

            if (c == '(') {
                Map<String, Integer> inner = new LinkedHashMap<>();
                int next = parse(s, i + 1, inner);
                if (next < 0) return -1;
                i = next;
                int from = i;
                while (i < s.length() && digit(s.charAt(i)) >= 0) i++;
                // The group's counts are multiplied by the digits after ')', default 1: (OH)₂ adds
                // O 2 and H 2.
                int times = i > from ? number(s, from, i) : 1;
                for (Map.Entry<String, Integer> e : inner.entrySet()) {
                    out.merge(e.getKey(), e.getValue() * times, Integer::sum);
                }
                continue;
            }

            // A lone digit with nothing to attach it to is noise.
            if (digit(c) >= 0) { i++; continue; }
            if (superscript(c)) { i++; continue; }

            if (Character.isUpperCase(c)) {
                int start = i;
                i++;
                // A symbol is one capital and at most one lower-case letter; a further lower-case
                // letter falls through to the skip below.
                if (i < s.length() && Character.isLowerCase(s.charAt(i))) i++;
                String symbol = s.substring(start, i);
                int num = i;
                while (i < s.length() && digit(s.charAt(i)) >= 0) i++;
                int count = i > num ? number(s, num, i) : 1;
                out.merge(symbol, count, Integer::sum);
                continue;
            }

            // Anything else, including square brackets and spaces, is skipped.
            i++;
        }
        // Reaching the end closes any open group, so an unmatched '(' is accepted.
        return i;
    }

    /** -1 when {@code c} is not a digit at all. */
    private static int digit(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        // Unicode subscript digits are contiguous, so subtracting '₀' gives the value.
        if (c >= '₀' && c <= '₉') return c - '₀';
        return -1;
    }

    private static boolean superscript(char c) {
        return c >= '⁰' && c <= '⁹';
    }

    private static int number(String s, int from, int to) {
        int value = 0;
        for (int i = from; i < to; i++) {
            int d = digit(s.charAt(i));
            if (d < 0) break;
            value = value * 10 + d;
        }
        // A count of zero is read as 1, e.g. H0 counts one hydrogen.
        return Math.max(1, value);
    }
}
