/*
 * Hooks into datapack reloading for JSON under molecules. Each reload parses the whole set through
 * MoleculeStore and installs it, then hands MoleculeSync the raw JSON text of only the entries
 * that parsed.
 */
package com.elvolix.avogadro.molecule;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Reads and parses every {@code molecules/*.json} from the datapacks on (re)load. */
public class MoleculeLoader extends SimpleJsonResourceReloadListener {

    public MoleculeLoader() {
        super(new Gson(), "molecules");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        // Parsing must come first, because its key set decides which raw entries are kept for
        // sending.
        Map<ResourceLocation, MoleculeDef> defs = MoleculeStore.parseAll(map);
        MoleculeStore.setAll(defs);
        // keep the raw datapack json only for the molecules that parsed
        Map<ResourceLocation, String> raw = new LinkedHashMap<>();
        for (ResourceLocation id : defs.keySet()) {
            JsonElement el = map.get(id);
            if (el != null) raw.put(id, el.toString());
        }
        MoleculeSync.storeRaw(raw);
    }
}
