/* Stand-in for Minecraft 1.21.1's DataProvider: saveStable writes JSON with sorted keys, two-space
 * indented, as the game does. */
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        return CompletableFuture.runAsync(() -> {
            try {
                String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sorted(json));
                output.writeIfNeeded(path, (text + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static JsonElement sorted(JsonElement json) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().asList().replaceAll(DataProvider::sorted);
        } else if (json.isJsonObject()) {
            JsonObject out = new JsonObject();
            // Keys go in plain alphabetical order here, while the game's saveStable puts "type"
            // and "parent" ahead of the other keys.
            for (Map.Entry<String, JsonElement> e : new TreeMap<>(json.getAsJsonObject().asMap()).entrySet()) {
                out.add(e.getKey(), sorted(e.getValue()));
            }
            return out;
        }
        return json;
    }
}
