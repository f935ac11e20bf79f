/*
 * Reload listener that gathers molecule definitions from two places on each client resource
 * reload: JSON under molecules/ in the loaded resource packs, and JSON files in the config
 * directory's avogadro/molecules folder. Both are read and parsed on the background executor.
 * After the preparation barrier, the two maps go to ClientMoleculeStore on the game thread.
 * Unreadable or malformed files are skipped quietly, so one bad file does not abort the reload.
 */
package com.elvolix.avogadro.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.fml.loading.FMLPaths;

public class ClientMoleculeLoader implements PreparableReloadListener {

    @Override
    public CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager,
                                          ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler,
                                          Executor backgroundExecutor, Executor gameExecutor) {
        // Scanning runs off-thread. barrier::wait holds the result until all listeners finish
        // preparing, and only then is the store changed, on the game executor, so shared state is
        // never touched during preparation.
        return CompletableFuture.supplyAsync(() -> scan(manager), backgroundExecutor)
                .thenCompose(barrier::wait)
                .thenAcceptAsync(found ->
                        ClientMoleculeStore.applyLocal(found.assets(), found.configs()), gameExecutor);
    }

    private record Found(Map<ResourceLocation, MoleculeDef> assets,
                         Map<ResourceLocation, MoleculeDef> configs) {
    }

    private static Found scan(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : manager
                .listResources("molecules", p -> p.getPath().endsWith(".json")).entrySet()) {
            try (BufferedReader r = e.getValue().openAsReader()) {
                ResourceLocation key = e.getKey();
                String path = key.getPath();
                // Strip the "molecules/" prefix and the ".json" suffix to get the molecule id
                String sub = path.startsWith("molecules/") ? path.substring(10) : path;
                // For example, avogadro:molecules/water.json becomes water.json and then
                // avogadro:water. A nested file keeps its subfolders in the id.
                sub = sub.substring(0, sub.length() - 5);
                jsons.put(ResourceLocation.fromNamespaceAndPath(key.getNamespace(), sub),
                        JsonParser.parseReader(r));
            } catch (Exception ignored) {
            }
        }
        return new Found(MoleculeStore.parseAll(jsons), scanConfig());
    }

    private static Map<ResourceLocation, MoleculeDef> scanConfig() {
        Map<ResourceLocation, MoleculeDef> out = new LinkedHashMap<>();
        try {
            Path dir = FMLPaths.CONFIGDIR.get().resolve("avogadro").resolve("molecules");
            if (!Files.isDirectory(dir)) {
                return out;
            }
            List<Path> files;
            try (Stream<Path> stream = Files.list(dir)) {
                // Sorting fixes the parse order by path. Without it the order would follow
                // whatever Files.list returns.
                files = stream.filter(p -> p.toString().endsWith(".json")).sorted().toList();
            }
            Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
            for (Path p : files) {
                try (BufferedReader r = Files.newBufferedReader(p)) {
                    String name = p.getFileName().toString();
                    // Every config file gets the avogadro namespace, whatever its name. A file
                    // name with characters that are invalid in a ResourceLocation throws, and that
                    // file is skipped.
                    jsons.put(ResourceLocation.fromNamespaceAndPath(
                            "avogadro", name.substring(0, name.length() - 5)), JsonParser.parseReader(r));
                } catch (Exception ignored) {
                }
            }
            // The map is filled only here. A failure while listing or parsing therefore yields an
            // empty map, not a partial one.
            out.putAll(MoleculeStore.parseAll(jsons));
        } catch (Exception ignored) {
        }
        return out;
    }
}
