/* Stand-in for Minecraft 1.21.1's Language: en_us strings from every assets/<ns>/lang/en_us.json of
 * the loaded resources; an unknown key reads as itself. */
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> strings;

    private Language(Map<String, String> strings) {
        this.strings = strings;
    }

    public static Language getInstance() {
        return instance;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    /** Loads en_us from the client resources, as the game does on a resource reload. */
    public static void loadFrom(ResourceManager manager) {
        Map<String, String> strings = new HashMap<>();
        for (Resource res : manager.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values()) {
            try (BufferedReader r = res.openAsReader()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    strings.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        instance = new Language(strings);
    }
}
