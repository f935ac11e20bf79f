/*
 * Turns a JSON unit-cell description into a finite block of atoms. basis picks fractional sites
 * from an explicit list or a named preset, and build converts them to cartesian positions over the
 * repeated cells, then bonds every pair at or near the closest spacing found. The element, reps
 * and num readers supply defaults for absent keys, and any exception thrown while reading the JSON
 * makes build return null.
 */
package com.elvolix.avogadro.molecule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a periodic {@link MoleculeStructure} from a {@code unit_cell} JSON descriptor — the standard
 * crystallographic model: cell vectors plus a fractional basis, repeated over a small image block.
 *
 * <p>Descriptor: {@code { "type": "...", "a": ..., "c": ..., "element"/"elements": ..., "reps": [ix,iy,iz],
 * "bonds": true|false, "basis": [...overrides...] }}. Presets cover the common lattice families; a
 * {@code basis} array fully defines a custom cell.
 */
public final class LatticeBuilder {

    /**
     * Upper bound per axis applied by clamp, so a block never exceeds 4×4×4 cells. With the
     * 12-site fluorite basis, that caps a build at 768 atoms.
     */
    private static final int MAX_REPS = 4;

    private LatticeBuilder() {}

    /** A basis atom in fractional coordinates within the unit cell. */
    private record Site(String element, float fx, float fy, float fz) {}

    /** Build a periodic structure from a unit_cell descriptor, or {@code null} if it can't be made. */
    public static MoleculeStructure build(String id, JsonObject u) {
        try {
            // A missing type becomes "custom", which has no preset in basis, so such a descriptor
            // only builds when it carries a basis array.
            String type = u.has("type") ? u.get("type").getAsString().toLowerCase(Locale.ROOT) : "custom";
            boolean carbonSheet = type.equals("graphite") || type.equals("graphene");

            // Default unit-cell parameters: a = √3 gives carbon sheets a C–C distance of 1;
            // c defaults to the ideal hcp ratio unless the lattice is graphite, whose cell holds
            // two layers 2.36 apart.
            float a = num(u, "a", carbonSheet ? (float) Math.sqrt(3.0) : 1.0f);
            // c only enters the hexagonal third vector; cubic cells use a on all three axes and
            // ignore c. With the default a of 1, an hcp cell gets c = 1.633.
            float c = num(u, "c", type.equals("graphite") ? 4.72f : a * 1.633f);
            List<Site> basis = basis(u, type);
            if (basis.isEmpty()) return null;

            // Cell vectors: hexagonal (graphite/hcp) vs cubic/custom.
            boolean hex = type.equals("hcp") || type.equals("hexagonal") || carbonSheet;
            float[] v1, v2, v3;
            if (hex) {
                v1 = new float[]{a, 0f, 0f};
                v2 = new float[]{-a * 0.5f, a * (float) (Math.sqrt(3.0) / 2.0), 0f};
                v3 = new float[]{0f, 0f, c};
            } else {
                v1 = new float[]{a, 0f, 0f};
                v2 = new float[]{0f, a, 0f};
                v3 = new float[]{0f, 0f, a};
            }

            int[] reps = reps(u, carbonSheet);
            // Accumulate cartesian positions + element per atom across the image block.
            List<float[]> pos = new ArrayList<>();
            List<String> els = new ArrayList<>();
            for (int ix = 0; ix < reps[0]; ix++)
                for (int iy = 0; iy < reps[1]; iy++)
                    for (int iz = 0; iz < reps[2]; iz++)
                        for (Site s : basis) {
                            // For hcp with a = 1 and c = 1.633, the site (1/3, 2/3, 0.5) in cell
                            // (0,0,0) maps to x = 1/3 − 2/3·0.5 = 0, y = 2/3·0.866 ≈ 0.577 and z ≈
                            // 0.817.
                            float fx = s.fx() + ix, fy = s.fy() + iy, fz = s.fz() + iz;
                            pos.add(new float[]{
                                    fx * v1[0] + fy * v2[0] + fz * v3[0],
                                    fx * v1[1] + fy * v2[1] + fz * v3[1],
                                    fx * v1[2] + fy * v2[2] + fz * v3[2]});
                            els.add(s.element());
                        }

            MoleculeStructure.Builder b = MoleculeStructure.builder(id, "");
            for (int i = 0; i < pos.size(); i++) {
                float[] p = pos.get(i);
                b.addAtom(AtomElement.bySymbol(els.get(i)), p[0], p[1], p[2]);
            }

            // Bond every pair of atoms within 1.05× the shortest interatomic distance.
            if (!u.has("bonds") || u.get("bonds").getAsBoolean()) {
                // With a single atom no pair exists and both loops are empty, so min left at
                // Float.MAX_VALUE never takes effect.
                float min = Float.MAX_VALUE;
                for (int i = 0; i < pos.size(); i++)
                    for (int j = i + 1; j < pos.size(); j++) {
                        float d = dist(pos.get(i), pos.get(j));
                        if (d < min) min = d;
                    }
                // For an fcc cell with a = 1, the nearest spacing is about 0.707, giving a limit
                // near 0.742. That leaves the 1.0 second-neighbour distance unbonded.
                float limit = min * 1.05f;
                for (int i = 0; i < pos.size(); i++)
                    for (int j = i + 1; j < pos.size(); j++)
                        if (dist(pos.get(i), pos.get(j)) <= limit) b.bond(i, j, BondType.SINGLE);
            }
            return b.build();
        } catch (Exception e) {
            return null; // malformed descriptor → no structure rather than a crash
        }
    }

    /** Fractional basis for the requested type (or an explicit {@code basis} array). */
    private static List<Site> basis(JsonObject u, String type) {
        // An explicit basis array overrides type entirely. Entries lacking "e", or an "f" array of
        // at least three numbers, are skipped, and if none remain build returns null.
        if (u.has("basis") && u.get("basis").isJsonArray()) {
            List<Site> out = new ArrayList<>();
            for (JsonElement e : u.getAsJsonArray("basis")) {
                if (!e.isJsonObject()) continue;
                JsonObject s = e.getAsJsonObject();
                if (!s.has("e") || !s.has("f") || !s.get("f").isJsonArray()) continue;
                JsonArray f = s.getAsJsonArray("f");
                if (f.size() < 3) continue;
                out.add(new Site(s.get("e").getAsString(),
                        f.get(0).getAsFloat(), f.get(1).getAsFloat(), f.get(2).getAsFloat()));
            }
            return out;
        }

        // Only graphite and graphene have a default element. e2 falls back to e1, so a two-element
        // preset given one element fills both sublattices with it.
        String e1 = element(u, 0, type.equals("graphite") || type.equals("graphene") ? "C" : null);
        String e2 = element(u, 1, e1);
        if (e1 == null) return List.of();

        return switch (type) {
            case "sc", "simple_cubic" -> List.of(new Site(e1, 0f, 0f, 0f));
            case "bcc" -> List.of(new Site(e1, 0f, 0f, 0f), new Site(e1, 0.5f, 0.5f, 0.5f));
            case "fcc" -> fcc(e1);
            case "diamond" -> {
                List<Site> out = new ArrayList<>(fcc(e1));
                // Diamond is two fcc sublattices offset by a quarter body diagonal, giving 8 sites
                // per cell.
                out.addAll(shift(fcc(e1), 0.25f, 0.25f, 0.25f));
                yield out;
            }
            case "rocksalt", "rock_salt" -> {
                List<Site> out = new ArrayList<>(fcc(e1));
                // Shifting the second fcc copy by (0.5, 0, 0) places each e2 halfway along a cell
                // edge from an e1 site.
                out.addAll(shift(fcc(e2), 0.5f, 0f, 0f));
                yield out;
            }
            case "zincblende", "zinc_blende" -> {
                List<Site> out = new ArrayList<>(fcc(e1));
                out.addAll(shift(fcc(e2), 0.25f, 0.25f, 0.25f));
                yield out;
            }
            case "fluorite" -> {
                List<Site> out = new ArrayList<>(fcc(e1));
                // The eight positions with every coordinate 0.25 or 0.75 each take one e2, giving
                // 4 e1 and 8 e2 per cell.
                out.add(new Site(e2, 0.25f, 0.25f, 0.25f));
                out.add(new Site(e2, 0.75f, 0.75f, 0.25f));
                out.add(new Site(e2, 0.75f, 0.25f, 0.75f));
                out.add(new Site(e2, 0.25f, 0.75f, 0.75f));
                out.add(new Site(e2, 0.75f, 0.75f, 0.75f));
                out.add(new Site(e2, 0.25f, 0.25f, 0.75f));
                out.add(new Site(e2, 0.25f, 0.75f, 0.25f));
                out.add(new Site(e2, 0.75f, 0.25f, 0.25f));
                yield out;
            }
            case "hcp" -> List.of(new Site(e1, 0f, 0f, 0f), new Site(e1, 1f / 3f, 2f / 3f, 0.5f));
            case "graphene" -> List.of(new Site(e1, 0f, 0f, 0f), new Site(e1, 1f / 3f, 2f / 3f, 0f));
            case "graphite" -> List.of(new Site(e1, 0f, 0f, 0f), new Site(e1, 1f / 3f, 2f / 3f, 0f),
                    new Site(e1, 1f / 3f, 2f / 3f, 0.5f),
                    new Site(e1, 2f / 3f, 1f / 3f, 0.5f));
            // Any other type, including "custom" and "hexagonal", yields no sites.
            default -> List.of();
        };
    }

    private static List<Site> fcc(String e) {
        return List.of(new Site(e, 0f, 0f, 0f), new Site(e, 0f, 0.5f, 0.5f),
                new Site(e, 0.5f, 0f, 0.5f), new Site(e, 0.5f, 0.5f, 0f));
    }

    private static List<Site> shift(List<Site> sites, float dx, float dy, float dz) {
        List<Site> out = new ArrayList<>(sites.size());
        for (Site s : sites) out.add(new Site(s.element(), s.fx() + dx, s.fy() + dy, s.fz() + dz));
        return out;
    }

    private static String element(JsonObject u, int index, String fallback) {
        if (u.has("elements") && u.get("elements").isJsonArray()) {
            JsonArray arr = u.getAsJsonArray("elements");
            // An elements array takes priority. An index past its end falls to the single
            // "element" key, which applies only to index 0, and then to the fallback.
            if (index < arr.size()) return arr.get(index).getAsString();
        }
        if (index == 0 && u.has("element")) return u.get("element").getAsString();
        return fallback;
    }

    private static int[] reps(JsonObject u, boolean carbonSheet) {
        int[] dflt = carbonSheet ? new int[]{4, 4, 1} : new int[]{2, 2, 2};
        if (!u.has("reps")) return dflt;
        JsonElement r = u.get("reps");
        if (r.isJsonArray()) {
            JsonArray a = r.getAsJsonArray();
            int[] out = dflt.clone();
            // A short array keeps the default for missing axes, so [3] on a cubic cell gives
            // 3×2×2.
            for (int i = 0; i < 3 && i < a.size(); i++) out[i] = clamp(a.get(i).getAsInt());
            return out;
        }
        // A bare number repeats the same count on all three axes, even for carbon sheets, whose
        // default keeps z at 1.
        int n = clamp(r.getAsInt());
        return new int[]{n, n, n};
    }

    private static int clamp(int n) {
        // Out-of-range counts are pulled into 1..4: 0 or negatives become 1, and 9 becomes 4.
        return Math.max(1, Math.min(MAX_REPS, n));
    }

    private static float num(JsonObject u, String key, float def) {
        // A present but non-numeric value throws, and the catch in build turns that into null.
        return u.has(key) ? u.get(key).getAsFloat() : def;
    }

    private static float dist(float[] a, float[] b) {
        float dx = a[0] - b[0], dy = a[1] - b[1], dz = a[2] - b[2];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
