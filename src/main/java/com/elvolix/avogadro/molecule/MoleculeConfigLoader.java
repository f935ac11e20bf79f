package com.elvolix.avogadro.molecule;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elvolix.avogadro.Avogadro;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads molecule JSON files from {@code config/avogadro/molecules/}.
 *
 * <p>Files are read in name order; unreadable files are skipped.</p>
 *
 * <p>Before reading, the folder is populated with a handful of examples
 * copied out of the jar. Files already in the folder with the same name are
 * left untouched.</p>
 */
public final class MoleculeConfigLoader {

    /**
     * Files are decoded as UTF-8 whatever the platform default charset is.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Example files shipped in the jar's {@code assets/avogadro/molecules/}. */
    private static final String[] DEFAULTS = {
            "benzene.json",
            "c60.json",
            "carbon.json",
            "carbon_dioxide.json",
            "diamond.json",
            "ethene.json",
            "graphene.json",
            "graphite.json",
            "methane.json",
            "nanotube_10_10.json",
            "toluene.json",
            "water.json"
    };

    private MoleculeConfigLoader() {
    }

    /** The directory molecule files live in, creating nothing. */
    public static File moleculesDir(File configDir) {
        return new File(new File(configDir, "avogadro"), "molecules");
    }

    /** Writes the default files, then parses everything found in the folder. */
    public static void load(File configDir) {
        File dir = moleculesDir(configDir);
        // A failure is only logged and loading carries on. listFiles() then returns null, and
        // setAll is still called with whatever parseAll makes of an empty map.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Avogadro.LOG.warn("Could not create molecule config directory {}", dir);
        }

        // Defaults are written before listing, so a first run already loads them.
        writeDefaults(dir);

        Map<String, JsonElement> jsons = new LinkedHashMap<String, JsonElement>();
        File[] files = dir.listFiles();
        if (files != null) {
            // File.listFiles() gives no order guarantee, so sorting makes load order repeatable.
            // The LinkedHashMap passes that order on to parseAll. String.compareTo is
            // case-sensitive, so "Zinc.json" sorts before "apple.json".
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            for (File file : files) {
                // The suffix check is case-sensitive, so "water.JSON" is ignored.
                if (!file.isFile() || !file.getName().endsWith(".json")) {
                    continue;
                }
                Reader reader = null;
                try {
                    String name = file.getName();
                    reader = new InputStreamReader(new FileInputStream(file), UTF8);
                    // The key is derived from the file name: "sugar.json" -> avogadro:sugar
                    jsons.put("avogadro:" + name.substring(0, name.length() - ".json".length()),
                            new JsonParser().parse(reader));
                } catch (Exception ex) {
                    // The entry is put only after parsing succeeds, so a bad file leaves no key.
                    // The reader is still closed in finally.
                    Avogadro.LOG.warn("Skipping unreadable molecule file {}", file);
                } finally {
                    close(reader);
                }
            }
        }

        Map<String, MoleculeDef> defs = MoleculeStore.parseAll(jsons);
        MoleculeStore.setAll(defs);
        Avogadro.LOG.info("Loaded {} molecule definition(s) from {}", defs.size(), dir);
    }

    /**
     * Copies the shipped examples into the directory, but only files that do
     * not already exist, so a player's edit to {@code water.json} is kept.
     */
    private static void writeDefaults(File dir) {
        for (String name : DEFAULTS) {
            File target = new File(dir, name);
            if (target.exists()) {
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = MoleculeConfigLoader.class.getResourceAsStream("/assets/avogadro/molecules/" + name);
                // A default that is absent from the jar is skipped without a warning.
                if (in == null) {
                    continue;
                }
                out = new FileOutputStream(target);
                byte[] buffer = new byte[4096];
                int read;
                // read() returns -1 at end of stream, which ends the copy.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception ex) {
                Avogadro.LOG.warn("Could not write default molecule {}", name);
            } finally {
                close(in);
                // close() swallows its own failures, so out is still closed if closing in fails.
                close(out);
            }
        }
    }

    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // close failures are ignored
        }
    }

}
