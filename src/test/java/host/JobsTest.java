/*
 * Drives the whole mod through Host from start to finish. Each test writes a small datapack and a
 * client config under a temporary game directory and loads a world. It then runs one job (a
 * tooltip, JEI, Jade, the config screen or the data run) and checks the text and meshes that Host
 * reports. Host.start runs once for the class, while load runs per test and is called again to
 * change the config or the packs. Meshes are read from BufferUploader.DRAWN, a static list cleared
 * before each test, so lastMesh sees only what the current test drew.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.client.render.MoleculeRenderer;
import com.elvolix.avogadro.molecule.MoleculeStore;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job from its start, through the mod as the host example joins it. */
class JobsTest {
    @TempDir
    Path dir;
    /**
     * Root of the test datapack, placed under the fresh temporary directory of each test.
     */
    Path pack;

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @BeforeEach
    void datapack() throws IOException {
        pack = dir.resolve("pack");
        // ethanol is tied to the tag test:spirits, which holds test:salt_block and test:bottle, so
        // both of those items map to test:ethanol.
        write(pack.resolve("data/test/molecules/ethanol.json"), "{\"smiles\": \"CCO\", \"item_tags\": [\"#test:spirits\"]}");
        write(pack.resolve("data/test/tags/item/spirits.json"), "{\"values\": [\"test:salt_block\", \"test:bottle\"]}");
        // A definition with an empty atom list, which the payload test expects to be dropped.
        write(pack.resolve("data/test/molecules/broken.json"), "{\"atoms\": []}");
        BufferUploader.DRAWN.clear();
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    void load(String config) throws IOException {
        // Each call rewrites the client config and loads the world again. Passing no GregTech file
        // leaves gtceu unloaded.
        write(dir.resolve("game/config/avogadro-client.toml"), config);
        Host.load(dir.resolve("game"), List.of(pack), null);
    }

    static MeshData lastMesh() {
        // Fails with IndexOutOfBoundsException when nothing has been drawn.
        return BufferUploader.DRAWN.get(BufferUploader.DRAWN.size() - 1);
    }

    static void assertInside(MeshData mesh, int x, int y, int size) {
        for (float[] v : mesh.vertices()) {
            // Each vertex's x and y must lie in the square from x,y to x+size,y+size, with 0.01 of
            // slack for float rounding.
            assertTrue(v[0] >= x - 0.01f && v[0] <= x + size + 0.01f && v[1] >= y - 0.01f && v[1] <= y + size + 0.01f,
                    v[0] + "," + v[1]);
        }
    }

    @Test
    void modStartsWithItsConfigAndScreen() throws IOException {
        load("tooltipSize = 500\nspinSeconds = 2.5\n");
        assertEquals("avogadro", Host.mod.getModId());
        // out of range: back to the default
        assertEquals(64, Config.TOOLTIP_SIZE.get());
        assertEquals(2.5, Config.SPIN_SECONDS.get());
        List<String> screen = Host.config();
        // The screen shows each setting's current value, so it lists the fallen-back size 64, not
        // 500, and keeps 2.5 seconds.
        assertEquals(List.of("Avogadro Configuration", "Molecule tooltips: true", "Tooltip size: 64", "Seconds per turn: 2.5",
                "JEI category: true", "Jade view: true", "Jade size: 32", "Cubic atoms: false"), screen);
    }

    @Test
    void datapackMoleculeReachesTheClientThroughThePayload() throws IOException {
        // An empty config leaves every setting at its default.
        load("");
        // The client's rebuild after the sync keeps only what came through the payload's bytes.
        assertEquals("C₂H₆O", MoleculeStore.get(ResourceLocation.parse("test:ethanol")).formula());
        // avogadro:water comes from the mod's own data, which load always includes alongside the
        // given packs.
        assertNotNull(MoleculeStore.get(ResourceLocation.parse("avogadro:water")));
        assertNull(MoleculeStore.get(ResourceLocation.parse("test:broken")));
    }

    @Test
    void tooltipDrawsWaterInsideItsSquare() throws IOException {
        load("");
        assertEquals(List.of("minecraft:stone: no molecule"), Host.tooltip("minecraft:stone"));
        // The component measures 88x76 and is drawn at Host's 100,100. The next assert puts the
        // molecule's square at 112,106, 64 across, which is the default tooltip size.
        assertTrue(Host.tooltip("minecraft:water_bucket").get(0).contains("avogadro:water], 88x76"));
        MeshData mesh = lastMesh();
        assertInside(mesh, 112, 106, 64);
        for (float[] v : mesh.vertices()) {
            // Colours are compared as ratios to the brightest channel, so a vertex passes however
            // much it is darkened. For hydrogen, green and blue equal that channel; for oxygen,
            // they are 0x33/0xE6 of it.
            float max = Math.max(v[3], Math.max(v[4], v[5]));
            boolean hydrogen = Math.abs(v[4] - max) < 1e-4f && Math.abs(v[5] - max) < 1e-4f;
            boolean oxygen = Math.abs(v[4] / max - 0x33 / (float) 0xE6) < 1e-3f && Math.abs(v[5] / max - 0x33 / (float) 0xE6) < 1e-3f;
            assertTrue(hydrogen || oxygen);
        }
        // a later angle moves the vertices, still inside
        MoleculeRenderer.render(MoleculeStore.get(ResourceLocation.parse("avogadro:water")).structure(), new GuiGraphics(), 0, 0, 40, 0f);
        MeshData at0 = lastMesh();
        MoleculeRenderer.render(MoleculeStore.get(ResourceLocation.parse("avogadro:water")).structure(), new GuiGraphics(), 0, 0, 40, 90f);
        // Only x coordinates are compared: turning to 90 instead of 0 must move them.
        assertNotEquals(at0.vertices().stream().map(v -> v[0]).toList(), lastMesh().vertices().stream().map(v -> v[0]).toList());
        assertInside(lastMesh(), 0, 0, 40);
        assertEquals(List.of("minecraft:water_bucket: no molecule"), offTooltips());
    }

    List<String> offTooltips() throws IOException {
        // Reloads with tooltips off, after which the same bucket yields no image part.
        load("enableTooltips = false\n");
        return Host.tooltip("minecraft:water_bucket");
    }

    @Test
    void cubicAtomsChangesTheMesh() throws IOException {
        load("");
        Host.tooltip("minecraft:water_bucket");
        // The sphere and cube meshes differ in vertex count, and the cubes still fit the 64 square
        // at 112,106.
        int spheres = lastMesh().vertices().size();
        load("cubicAtoms = true\n");
        Host.tooltip("minecraft:water_bucket");
        assertNotEquals(spheres, lastMesh().vertices().size());
        assertInside(lastMesh(), 112, 106, 64);
    }

    @Test
    void jeiListsMoleculesSortedWithTheirItems() throws Exception {
        load("");
        List<String> jei = Host.jei();
        assertEquals("category Molecules 180x96", jei.get(0));
        // One category line, then thirteen entries. Benzene comes first with its id cut to fit,
        // and test:ethanol sorts last.
        assertEquals(14, jei.size());
        assertTrue(jei.get(1).contains("[\"C₆H₆\"@8,28, \"avogadro:benze...\"@8,40] slots [],"));
        // An entry with items gets one INPUT slot at 4,4 that lists every matching item.
        assertTrue(jei.get(3).contains("slots [INPUT@4,4 [1 minecraft:coal, 1 minecraft:charcoal, 1 minecraft:coal_block]]"));
        assertTrue(jei.get(13).contains("[\"C₂H₆O\"@8,28, \"test:ethanol\"@8,40]"));
        load("jeiCategory = false\n");
        assertEquals(List.of("no JEI category"), Host.jei());
    }

    @Test
    void jadeShowsTheFormulaAndMoleculeOfALookedAtBlock() throws IOException {
        load("");
        // salt_block is in test:spirits, so Jade shows ethanol's formula, then a 32x32 molecule
        // element drawn at Host's 10,20.
        List<String> lines = Host.jade("test:salt_block");
        assertEquals("test:salt_block: C₂H₆O", lines.get(0));
        assertTrue(lines.get(1).startsWith("test:salt_block: element 32x32 at 10,20, drew"));
        assertInside(lastMesh(), 10, 20, 32);
        load("jadeCompat = false\n");
        assertEquals(List.of("test:salt_block: nothing to show"), Host.jade("test:salt_block"));
    }

    @Test
    void configMoleculesOverrideTheDatapack() throws IOException {
        // A file in the config folder with one xenon atom takes avogadro:water's id and fluid,
        // replacing the mod's own water.
        write(dir.resolve("game/config/avogadro/molecules/water.json"),
                "{\"atoms\": [{\"e\": \"Xe\", \"x\": 0, \"y\": 0, \"z\": 0}], \"fluids\": [\"minecraft:water\"]}");
        // Unreadable JSON is skipped: the load still finishes, and benzene is still present.
        write(dir.resolve("game/config/avogadro/molecules/bad.json"), "{not json");
        load("");
        assertEquals("Xe", MoleculeStore.get(ResourceLocation.parse("avogadro:water")).formula());
        assertTrue(Host.tooltip("minecraft:water_bucket").get(0).contains("avogadro:water"));
        assertNotNull(MoleculeStore.get(ResourceLocation.parse("avogadro:benzene")));
    }

    @Test
    void dataRunWritesGregTechMolecules() throws IOException {
        Path materials = dir.resolve("gt.json");
        // Seven materials are given, but the asserts below expect only three files, for ethanol,
        // polyethylene and salt, in sorted path order.
        write(materials, "[{\"id\": \"gtceu:salt\", \"formula\": \"NaCl\", \"forms\": [\"dust\"], \"items\": [\"gtceu:salt_dust\"]},"
                + "{\"id\": \"gtceu:water\", \"formula\": \"H₂O\", \"forms\": [\"fluid\"], \"items\": []},"
                + "{\"id\": \"gtceu:ethanol\", \"formula\": \"C₂H₅OH\", \"forms\": [\"fluid\"], \"items\": []},"
                + "{\"id\": \"gtceu:polyethylene\", \"formula\": \"C₂H₄\", \"forms\": [\"ingot\", \"polymer\"], \"items\": []},"
                + "{\"id\": \"gtceu:paraffin\", \"formula\": \"C₃₀H₆₂\", \"forms\": [\"dust\"], \"items\": []},"
                + "{\"id\": \"gtceu:unknown\", \"formula\": \"C?H?\", \"forms\": [\"dust\"], \"items\": []},"
                + "{\"id\": \"other:salt2\", \"formula\": \"KCl\", \"forms\": [\"dust\"], \"items\": []}]");
        Path out = dir.resolve("out");
        List<String> written = Host.datagen(out, materials);
        assertEquals(3, written.size(), written.toString());
        assertTrue(written.get(0).startsWith("wrote data/avogadro/molecules/gt/ethanol.json {\"atoms\""));
        // polyethylene has the polymer form, so its file carries a polymer block with a repeat
        // unit.
        assertTrue(written.get(1).contains("\"polymer\":{\"repeat\":4,\"unit\":\"*CC*\"}"));
        // NaCl is written as ClNa, in alphabetical order, together with a rocksalt lattice of Na
        // and Cl.
        assertTrue(written.get(2).contains("\"formula\":\"ClNa\",\"lattice\":{\"a\":2.0,\"elements\":[\"Na\",\"Cl\"],\"reps\":1,\"type\":\"rocksalt\"}"));
        // what it wrote loads as a datapack and maps GregTech's items
        Host.load(dir.resolve("game"), List.of(out), materials);
        assertTrue(Host.tooltip("gtceu:salt_dust").get(0).contains("avogadro:gt/salt"));
    }
}
