package com.elvolix.avogadro.datagen;

import com.elvolix.avogadro.Avogadro;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Entry point for all data generation. Runs during a server datagen session
 * and registers the data providers.
 */
@EventBusSubscriber(modid = "avogadro", bus = EventBusSubscriber.Bus.MOD)
public final class AvogadroDataGenerators {

    private AvogadroDataGenerators() {}

    @SubscribeEvent
    public static void gather(GatherDataEvent event) {
        // Molecules are written into a data pack, so nothing is generated when server data is not
        // requested.
        if (!event.includeServer()) return;
        // The provider reads GregTech's material registry, so without gtceu there is nothing to
        // generate from.
        if (!ModList.get().isLoaded("gtceu")) return;

        // Ids of the molecules Avogadro ships by hand, so we don't re-emit
        // GregTech data that would only ever be shadowed by them.
        event.getGenerator().addProvider(true,
                new GTMoleculeProvider(event.getGenerator().getPackOutput(), shippedMolecules()));
    }

    /**
     * The {@code id} of every {@code *.json} sitting in the directory named by the
     * {@code avogadro.shippedMolecules} system property.
     */
    private static Set<String> shippedMolecules() {
        Set<String> ids = new HashSet<>();
        String root = System.getProperty("avogadro.shippedMolecules");
        // Unset means an empty set, so every GregTech material is emitted.
        if (root == null) {
            Avogadro.LOGGER.warn("avogadro.shippedMolecules is not set; no shipped molecules will be skipped");
            return ids;
        }
        try (Stream<Path> files = Files.list(Path.of(root))) {
            files.filter(Files::isRegularFile).forEach(file -> {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    // The id is the file name without its extension, e.g. water.json gives water.
                    // Subdirectories are not searched.
                    ids.add(name.substring(0, name.length() - ".json".length()));
                }
            });
        } catch (IOException e) {
            // A failed listing only logs. Generation goes on with the ids gathered so far, usually
            // none.
            Avogadro.LOGGER.warn("Could not list shipped molecules in {}: {}", root, e.toString());
        }
        return ids;
    }
}
