/* Stand-in for FML's ConfigTracker: loads the registered configs of a type from the config folder,
 * reading the file's "key = value" lines (comments and [sections] passed over). A missing file
 * leaves every value at its default. */
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> configs() {
        return configs;
    }

    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.type() != type) {
                continue;
            }
            Map<String, String> values = new HashMap<>();
            Path file = configDir.resolve(config.fileName());
            try {
                for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                    int eq = line.indexOf('=');
                    if (!line.strip().startsWith("#") && eq > 0) {
                        values.put(line.substring(0, eq).strip(), line.substring(eq + 1).strip().replace("\"", ""));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            config.spec().acceptConfig(values);
        }
    }
}
