/*
 * Keeps three sources of client molecule definitions apart and publishes their merge to
 * MoleculeStore whenever any source changes. Server-sent JSON strings replace only the server map,
 * and a resource reload replaces only the asset and config maps. As a result, a server sync keeps
 * local data and a reload keeps server data.
 */
package com.elvolix.avogadro.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ClientMoleculeStore {

    private static Map<ResourceLocation, MoleculeDef> server = new LinkedHashMap<>();
    private static Map<ResourceLocation, MoleculeDef> assets = new LinkedHashMap<>();
    private static Map<ResourceLocation, MoleculeDef> overrides = new LinkedHashMap<>();

    private ClientMoleculeStore() {
    }

    public static void applyServerJson(Map<ResourceLocation, String> raw) {
        Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, String> e : raw.entrySet()) {
            try {
                // Strings that fail to parse are dropped. The rest go through the same parseAll as
                // locally loaded files.
                jsons.put(e.getKey(), JsonParser.parseString(e.getValue()));
            } catch (Exception ignored) {
            }
        }
        server = MoleculeStore.parseAll(jsons);
        rebuild();
    }

    public static void applyLocal(Map<ResourceLocation, MoleculeDef> a,
                                  Map<ResourceLocation, MoleculeDef> c) {
        // Copies are taken so that later changes to the caller's maps cannot alter the stored
        // sources.
        assets = new LinkedHashMap<>(a);
        overrides = new LinkedHashMap<>(c);
        rebuild();
    }

    // Later sources win: server data, then client assets, then config overrides
    private static void rebuild() {
        Map<ResourceLocation, MoleculeDef> merged = new LinkedHashMap<>();
        merged.putAll(server);
        merged.putAll(assets);
        merged.putAll(overrides);
        MoleculeStore.setAll(merged);
    }
}
