/*
 * Checks three things: how MoleculeStore resolves an ItemStack to a definition id, how the client
 * store layers server and local definitions, and that the sync payload survives a trip through a
 * byte buffer. Definitions are parsed from JSON with MoleculeStore.parseAll and installed with
 * setAll. Items and fluids are registered straight into the built-in registries. The tests share
 * static state: the registries, the store's current definitions, and GregTech's loaded flag and
 * material list. The last two are reset after each test.
 */
package com.elvolix.avogadro.molecule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elvolix.avogadro.client.ClientMoleculeStore;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.material.material.Material;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MoleculeStoreTest {
    static {
        // Runs once when the class loads, before any helper touches BuiltInRegistries.
        Bootstrap.bootStrap();
    }

    static ResourceLocation rl(String id) {
        return ResourceLocation.parse(id);
    }

    /**
     * Registers by runtime type: an Item goes to the item registry and anything else is cast to
     * Fluid, so any other type fails with ClassCastException. It returns the value so calls can
     * nest, as the bucket's fluid does.
     */
    static <T> T register(String id, T value) {
        if (value instanceof Item item) {
            BuiltInRegistries.ITEM.register(rl(id), item);
        } else {
            BuiltInRegistries.FLUID.register(rl(id), (Fluid) value);
        }
        return value;
    }

    /**
     * Takes alternating id and JSON arguments; an odd count fails on idAndJson[i + 1]. The
     * LinkedHashMap hands parseAll the definitions in argument order, the order the tag case in
     * lookupOrder depends on.
     */
    static Map<ResourceLocation, MoleculeDef> defs(String... idAndJson) {
        Map<ResourceLocation, com.google.gson.JsonElement> jsons = new LinkedHashMap<>();
        for (int i = 0; i < idAndJson.length; i += 2) {
            jsons.put(rl(idAndJson[i]), JsonParser.parseString(idAndJson[i + 1]));
        }
        return MoleculeStore.parseAll(jsons);
    }

    static String found(Item item) {
        ResourceLocation hit = MoleculeStore.lookup(new ItemStack(item));
        return hit == null ? null : hit.toString();
    }

    /**
     * Both values are static, so without this reset a test that turns GregTech on would leak its
     * materials into the next test.
     */
    @AfterEach
    void unloadGregTech() {
        ModList.get().setLoaded("gtceu", false);
        GTCEuAPI.materialManager.clear();
    }

    @Test
    void lookupOrder() {
        Item gem = register("lk:gem", new Item(new Item.Properties()));
        Item tagged = register("lk:tagged", new Item(new Item.Properties()));
        Item bucket = register("lk:acid_bucket", new BucketItem(register("lk:acid", new Fluid()), new Item.Properties()));
        Item saltDust = register("lk:salt_dust", new Item(new Item.Properties()));
        Item ironDust = register("lk:iron_dust", new Item(new Item.Properties()));
        Item water = register("lk:water", new Item(new Item.Properties()));
        // Both gem and tagged join lk:shiny, and no definition names tagged, so tagged can match
        // only through the tag.
        BuiltInRegistries.ITEM.bindTag(ItemTags.create(rl("lk:shiny")), Set.of(gem, tagged));
        String rest = "\"smiles\": \"C\"";
        MoleculeStore.setAll(defs(
                "a:first", "{" + rest + ", \"items\": [\"lk:gem\"], \"item_tags\": [\"#lk:shiny\"]}",
                "a:second", "{" + rest + ", \"item_tags\": [\"lk:shiny\"]}",
                "a:gem", "{" + rest + "}",
                "a:acid", "{" + rest + ", \"fluids\": [\"lk:acid\"], \"match_containers\": false}",
                "a:salt", "{" + rest + "}",
                "a:rock_salt", "{" + rest + ", \"materials\": [\"gtceu:salt\"]}",
                "a:iron", "{" + rest + "}",
                "a:water", "{" + rest + "}",
                "a:air", "{" + rest + "}"));
        // direct item before tag and path; a tag's earlier definition wins
        assertEquals("a:first", found(gem));
        // Both a:first and a:second name lk:shiny, and a:first is given first, so it is the
        // result.
        assertEquals("a:first", found(tagged));
        // a container counts only with match_containers
        assertNull(found(bucket));
        // GregTech's material literally, then by path, then the item's own path
        GTCEuAPI.materialManager.add(new Material(rl("gtceu:salt"), "NaCl", Set.of("dust"), List.of(rl("lk:salt_dust")), null));
        GTCEuAPI.materialManager.add(new Material(rl("gtceu:iron"), "Fe", Set.of("dust"), List.of(rl("lk:iron_dust")), null));
        // The materials are registered but gtceu is not marked loaded yet, so no material is
        // consulted, and the path salt_dust matches no definition.
        assertNull(found(saltDust));
        ModList.get().setLoaded("gtceu", true);
        // a:rock_salt names gtceu:salt outright, so it beats a:salt, which would match only
        // through the material's path.
        assertEquals("a:rock_salt", found(saltDust));
        // No definition names gtceu:iron, so the material's path, iron, picks a:iron.
        assertEquals("a:iron", found(ironDust));
        // No material lists lk:water, so the item's own path, water, picks a:water.
        assertEquals("a:water", found(water));
        assertNull(MoleculeStore.lookup(ItemStack.EMPTY));

        // setAll replaces every definition. With match_containers omitted, the bucket now resolves
        // through its fluid.
        MoleculeStore.setAll(defs("a:acid", "{" + rest + ", \"fluids\": [\"lk:acid\"]}"));
        assertEquals("a:acid", found(bucket));
        // a reload drops the keys of definitions gone
        assertNull(found(gem));
    }

    @Test
    void clientStoreLaterSourcesWinAndBadServerStringsDrop() {
        // The JSON for c:bad is cut short; it is dropped without stopping c:x and c:y.
        ClientMoleculeStore.applyServerJson(Map.of(rl("c:x"), "{\"smiles\": \"C\"}", rl("c:y"), "{\"smiles\": \"O\"}",
                rl("c:bad"), "{\"smiles\": "));
        // The second local source overrides the first for c:z, and both override the server's c:y.
        ClientMoleculeStore.applyLocal(defs("c:y", "{\"smiles\": \"N\"}", "c:z", "{\"smiles\": \"S\"}"),
                defs("c:z", "{\"smiles\": \"Cl\"}"));
        // As these asserts show, SMILES C gains its implicit hydrogens as CH₄. Without carbon the
        // elements run alphabetically, so nitrogen with three hydrogens reads H₃N.
        assertEquals("CH₄", MoleculeStore.get(rl("c:x")).formula());
        assertEquals("H₃N", MoleculeStore.get(rl("c:y")).formula());
        assertEquals("HCl", MoleculeStore.get(rl("c:z")).formula());
        assertNull(MoleculeStore.get(rl("c:bad")));
        // new server data replaces the old, local sources stay
        ClientMoleculeStore.applyServerJson(Map.of());
        assertNull(MoleculeStore.get(rl("c:x")));
        assertEquals("H₃N", MoleculeStore.get(rl("c:y")).formula());
    }

    @Test
    void syncPayloadSurvivesTheBytes() {
        // A slash in a path and non-ASCII text check that the strings come back unchanged.
        MoleculeSync sent = new MoleculeSync(Map.of(rl("a:x"), "{\"smiles\": \"CCO\"}", rl("b:y/z"), "é ü ₂"));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        MoleculeSync.CODEC.encode(buf, sent);
        assertEquals(sent.entries(), MoleculeSync.CODEC.decode(buf).entries());
        // No bytes left unread means decode consumed exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
    }
}
