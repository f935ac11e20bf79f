/* Host example, a stand-in for the programs that load the mod (none is served by a registry here):
 * it does NeoForge's and Minecraft's part (scan and construct the mod, fire the registration events,
 * reload datapacks, sync a client, reload client resources, gather and draw a tooltip), JEI's and
 * Jade's (call their plug-ins), GregTech's (a material registry read from a JSON file) and the data
 * run's, then prints what came back. Nothing is rasterised: the stand-ins record what is drawn. */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.material.material.Material;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.datafixers.util.Either;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.ui.IElement;

public final class Host {
    static final String USAGE = """
            usage: Host [--datapack DIR]... [--gamedir DIR] [--gt MATERIALS.json] COMMAND
              tooltip ITEM...            hover each item
              jei                        draw JEI's categories and their entries
              jade BLOCK...              look at each block
              config                     open the config screen from the mod list
              datagen OUT MATERIALS.json the data run, with GregTech's materials from the file""";

    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public static ModContainer mod;
    static Path modRoot;
    static final List<PreparableReloadListener> CLIENT_LISTENERS = new ArrayList<>();
    static final List<Class<?>> JEI_PLUGINS = new ArrayList<>();
    static final Map<IBlockComponentProvider, Class<? extends Block>> JADE_PROVIDERS = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        List<Path> datapacks = new ArrayList<>();
        Path gameDir = Path.of("run");
        Path gt = null;
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--datapack" -> datapacks.add(Path.of(args[++i]));
                case "--gamedir" -> gameDir = Path.of(args[++i]);
                case "--gt" -> gt = Path.of(args[++i]);
                default -> rest.add(args[i]);
            }
        }
        String command = rest.isEmpty() ? "" : rest.get(0);
        List<String> words = rest.subList(Math.min(1, rest.size()), rest.size());
        start();
        List<String> out = new ArrayList<>();
        if (command.equals("datagen") && words.size() == 2) {
            out.addAll(datagen(Path.of(words.get(0)), Path.of(words.get(1))));
        } else if (Set.of("tooltip", "jei", "jade", "config").contains(command)) {
            load(gameDir, datapacks, gt);
            switch (command) {
                case "tooltip" -> words.forEach(item -> out.addAll(tooltip(item)));
                case "jei" -> out.addAll(jei());
                case "jade" -> words.forEach(block -> out.addAll(jade(block)));
                default -> out.addAll(config());
            }
        } else {
            out.add(USAGE);
        }
        out.forEach(System.out::println);
    }

    /** Once a game: scans the mod's classes, constructs the mod and fires the registration events. */
    public static synchronized void start() throws Exception {
        if (mod != null) {
            return;
        }
        Bootstrap.bootStrap();
        modRoot = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace(".class", "").replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        // Common entry points first, then the client's.
        classes.sort((a, b) -> Boolean.compare(!forAllSides(a), !forAllSides(b)));
        for (Class<?> c : classes) {
            Mod m = c.getAnnotation(Mod.class);
            if (m != null && Arrays.asList(m.dist()).contains(Dist.CLIENT)) {
                if (mod == null) {
                    mod = new ModContainer(m.value());
                    ModList.get().setLoaded(m.value(), true);
                }
                construct(c);
            }
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s != null && Arrays.asList(s.value()).contains(Dist.CLIENT)) {
                (s.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(c);
            }
            if (c.isAnnotationPresent(JeiPlugin.class)) {
                JEI_PLUGINS.add(c);
            }
            WailaPlugin w = c.getAnnotation(WailaPlugin.class);
            if (w != null && (w.value().isEmpty() || ModList.get().isLoaded(w.value()))) {
                IWailaClientRegistration registration = JADE_PROVIDERS::put;
                ((IWailaPlugin) c.getDeclaredConstructor().newInstance()).registerClient(registration);
            }
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new RegisterClientTooltipComponentFactoriesEvent());
        CLIENT_LISTENERS.addAll(MOD_BUS.post(new RegisterClientReloadListenersEvent()).getListeners());
    }

    private static boolean forAllSides(Class<?> c) {
        Mod m = c.getAnnotation(Mod.class);
        return m == null || m.dist().length > 1;
    }

    private static void construct(Class<?> c) throws Exception {
        Constructor<?> constructor = c.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(t -> t == IEventBus.class ? MOD_BUS : t == ModContainer.class ? mod : Dist.CLIENT).toArray();
        constructor.newInstance(args);
    }

    /** A world: the configs and GregTech's materials, then the datapacks (joining or reloading) and the client's resources. */
    public static void load(Path gameDir, List<Path> datapacks, Path gtMaterials) throws IOException {
        FMLPaths.loadAbsolutePaths(gameDir);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        loadGregTech(gtMaterials);
        List<Path> packs = new ArrayList<>(List.of(modRoot));
        packs.addAll(datapacks);
        ResourceManager data = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
        bindTags(data, "item", BuiltInRegistries.ITEM, Host::item);
        bindTags(data, "fluid", BuiltInRegistries.FLUID, Host::fluid);
        reload(NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners(), data);
        if (NetworkRegistry.players().isEmpty()) {
            ServerPlayer player = new ServerPlayer("Player");
            NetworkRegistry.connect(player);
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
        } else {
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
        }
        ResourceManager assets = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(modRoot));
        Language.loadFrom(assets);
        reload(CLIENT_LISTENERS, assets);
    }

    /** Prepares every listener off-thread, lets them past the barrier together, applies on this thread. */
    static void reload(List<PreparableReloadListener> listeners, ResourceManager manager) {
        CompletableFuture<Void> prepared = new CompletableFuture<>();
        AtomicInteger waiting = new AtomicInteger(listeners.size());
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T value) {
                if (waiting.decrementAndGet() == 0) {
                    prepared.complete(null);
                }
                return prepared.thenApply(v -> value);
            }
        };
        BlockingQueue<Runnable> gameThread = new LinkedBlockingQueue<>();
        CompletableFuture<?> all = CompletableFuture.allOf(listeners.stream().map(l -> l.reload(barrier, manager,
                ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, ForkJoinPool.commonPool(), gameThread::add)).toArray(CompletableFuture[]::new));
        try {
            while (!all.isDone() || !gameThread.isEmpty()) {
                Runnable task = gameThread.poll(10, TimeUnit.MILLISECONDS);
                if (task != null) {
                    task.run();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        all.join();
    }

    /** Binds data/<ns>/tags/<kind>/**.json, "#" entries naming other tags. */
    static <T> void bindTags(ResourceManager data, String kind, DefaultedMappedRegistry<T> registry,
                             Function<ResourceLocation, T> lookup) {
        Map<ResourceLocation, JsonArray> files = new HashMap<>();
        String dir = "tags/" + kind + "/";
        // Only "values" is read and "replace" is ignored, whereas Minecraft's tag loader merges a
        // tag's files from every pack unless replace is set.
        data.listResources("tags/" + kind, id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                files.put(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                                id.getPath().substring(dir.length(), id.getPath().length() - 5)),
                        JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        files.keySet().forEach(tag -> registry.bindTag(TagKey.create(registry, tag), members(tag, files, lookup)));
    }

    private static <T> Set<T> members(ResourceLocation tag, Map<ResourceLocation, JsonArray> files, Function<ResourceLocation, T> lookup) {
        Set<T> out = new HashSet<>();
        for (JsonElement value : files.getOrDefault(tag, new JsonArray())) {
            // Each entry must be a plain string here. Minecraft also accepts objects with "id" and
            // "required". It also drops a tag whose required references are missing, where this
            // code gives an unknown tag no members.
            String s = value.getAsString();
            if (s.startsWith("#")) {
                out.addAll(members(ResourceLocation.parse(s.substring(1)), files, lookup));
            } else {
                out.add(lookup.apply(ResourceLocation.parse(s)));
            }
        }
        return out;
    }

    /** The item of that id, made when the input names a new one: "<fluid>_bucket" is a bucket of that fluid. */
    public static Item item(ResourceLocation id) {
        // An unknown id gets a freshly registered item, a bucket when the path ends in "_bucket".
        // In the game the item registry is frozen after startup, and an unknown id gives air.
        if (BuiltInRegistries.ITEM.containsKey(id)) {
            return BuiltInRegistries.ITEM.get(id);
        }
        String path = id.getPath();
        return BuiltInRegistries.ITEM.register(id, path.endsWith("_bucket")
                ? new BucketItem(fluid(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), path.substring(0, path.length() - 7))), new Item.Properties())
                : new Item(new Item.Properties()));
    }

    public static Fluid fluid(ResourceLocation id) {
        return BuiltInRegistries.FLUID.containsKey(id) ? BuiltInRegistries.FLUID.get(id) : BuiltInRegistries.FLUID.register(id, new Fluid());
    }

    static Block block(ResourceLocation id) {
        if (BuiltInRegistries.BLOCK.containsKey(id)) {
            return BuiltInRegistries.BLOCK.get(id);
        }
        // An unknown block id registers a new block and an item for it on demand, where the game's
        // block registry would give air.
        Block block = BuiltInRegistries.BLOCK.register(id, new Block());
        if (BuiltInRegistries.ITEM.containsKey(id)) {
            Item.BY_BLOCK.put(block, BuiltInRegistries.ITEM.get(id));
        } else {
            BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
        return block;
    }

    /** GregTech's part: [{"id", "formula", "forms": [dust, ingot, gem, ore, fluid, polymer], "items": [...]}]. */
    static void loadGregTech(Path file) throws IOException {
        GTCEuAPI.materialManager.clear();
        ModList.get().setLoaded("gtceu", file != null);
        if (file == null) {
            return;
        }
        for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            ResourceLocation id = ResourceLocation.parse(o.get("id").getAsString());
            Set<String> forms = new HashSet<>();
            List<ResourceLocation> items = new ArrayList<>();
            o.getAsJsonArray("forms").forEach(f -> forms.add(f.getAsString()));
            o.getAsJsonArray("items").forEach(i -> items.add(ResourceLocation.parse(i.getAsString())));
            items.forEach(Host::item);
            GTCEuAPI.materialManager.add(new Material(id, o.has("formula") ? o.get("formula").getAsString() : null,
                    forms, items, forms.contains("fluid") ? BuiltInRegistries.FLUID.getKey(fluid(id)) : null));
        }
    }

    /** Hovers the item: gathers its tooltip on the game bus, then draws each image part. */
    public static List<String> tooltip(String itemId) {
        ItemStack stack = new ItemStack(item(ResourceLocation.parse(itemId)));
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        elements.add(Either.left(Component.literal(itemId)));
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, elements));
        List<String> out = new ArrayList<>();
        for (Either<FormattedText, TooltipComponent> element : elements) {
            element.right().ifPresent(data -> {
                ClientTooltipComponent component = ClientTooltipComponent.create(data);
                var font = Minecraft.getInstance().font;
                int from = BufferUploader.DRAWN.size();
                // Every image part is drawn at a fixed 100,100, and text parts, including the item
                // name added first, are not drawn. The game places the tooltip from the mouse
                // position and renders its text lines too.
                component.renderImage(font, 100, 100, new GuiGraphics());
                out.add(itemId + ": " + data + ", " + component.getWidth(font) + "x" + component.getHeight()
                        + " at 100,100, drew " + drawn(from));
            });
        }
        return out.isEmpty() ? List.of(itemId + ": no molecule") : out;
    }

    /** JEI's part: every plug-in registers its categories, then its recipes; each entry is laid out and drawn. */
    public static List<String> jei() throws Exception {
        List<IRecipeCategory<?>> categories = new ArrayList<>();
        Map<RecipeType<?>, List<?>> recipes = new HashMap<>();
        IGuiHelper gui = new IGuiHelper() {
            @Override
            public IDrawable createBlankDrawable(int width, int height) {
                return drawable(width, height);
            }

            @Override
            public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
                return drawable(16, 16);
            }
        };
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : JEI_PLUGINS) {
            plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
        // Only categories and recipes are registered. JEI also calls a plug-in's other methods,
        // such as registerRecipeCatalysts, registerGuiHandlers and onRuntimeAvailable.
        plugins.forEach(p -> p.registerCategories(new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                categories.addAll(List.of(added));
            }

            @Override
            public mezz.jei.api.helpers.IJeiHelpers getJeiHelpers() {
                return () -> gui;
            }
        }));
        plugins.forEach(p -> p.registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> type, List<T> added) {
                // put replaces any list added earlier for the same type, where JEI keeps every
                // recipe added.
                recipes.put(type, added);
            }
        }));
        List<String> out = new ArrayList<>();
        for (IRecipeCategory<?> category : categories) {
            out.add("category " + category.getTitle().getString() + " " + category.getWidth() + "x" + category.getHeight());
            for (Object recipe : recipes.getOrDefault(category.getRecipeType(), List.of())) {
                out.add("  " + layOut(category, recipe));
            }
        }
        return out.isEmpty() ? List.of("no JEI category") : out;
    }

    @SuppressWarnings("unchecked")
    private static <T> String layOut(IRecipeCategory<T> category, Object recipe) {
        List<String> slots = new ArrayList<>();
        category.setRecipe((role, x, y) -> new IRecipeSlotBuilder() {
            @Override
            public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
                slots.add(role + "@" + x + "," + y + " " + stacks);
                return this;
            }
        }, (T) recipe, new IFocusGroup() {
        });
        GuiGraphics gfx = new GuiGraphics();
        int from = BufferUploader.DRAWN.size();
        category.draw((T) recipe, new IRecipeSlotsView() {
        }, gfx, 0, 0);
        return strings(gfx) + " slots " + slots + ", drew " + drawn(from);
    }

    private static IDrawable drawable(int width, int height) {
        return new IDrawable() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public void draw(GuiGraphics graphics, int x, int y) {
            }
        };
    }

    /** Jade's part: the block looked at goes to every provider registered for its class. */
    public static List<String> jade(String blockId) {
        Block block = block(ResourceLocation.parse(blockId));
        List<String> out = new ArrayList<>();
        ITooltip tooltip = new ITooltip() {
            @Override
            public void add(Component component) {
                out.add(blockId + ": " + component.getString());
            }

            @Override
            public void add(IElement element) {
                Vec2 size = element.getCachedSize();
                int from = BufferUploader.DRAWN.size();
                element.render(new GuiGraphics(), 10, 20, 10 + size.x, 20 + size.y);
                out.add(blockId + ": element " + (int) size.x + "x" + (int) size.y + " at 10,20, drew " + drawn(from));
            }
        };
        BlockAccessor accessor = () -> new ItemStack(block);
        // Providers run in registration order for every block class they match. Jade also orders
        // them by priority and skips those turned off in its config.
        JADE_PROVIDERS.forEach((provider, type) -> {
            if (type.isInstance(block)) {
                provider.appendTooltip(tooltip, accessor, new snownee.jade.api.config.IPluginConfig() {
                });
            }
        });
        return out.isEmpty() ? List.of(blockId + ": nothing to show") : out;
    }

    /** The mod list's "Config" button: the registered factory's screen, drawn. */
    public static List<String> config() {
        GuiGraphics gfx = new GuiGraphics();
        // The parent screen is null here, whereas NeoForge's mod list passes itself.
        mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null).render(gfx, 0, 0, 0f);
        return gfx.strings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    /** The data run: GregTech loaded from the file, GatherDataEvent on the mod bus, then every provider run. */
    public static List<String> datagen(Path out, Path materials) throws IOException {
        loadGregTech(materials);
        if (System.getProperty("avogadro.shippedMolecules") == null) {
            System.setProperty("avogadro.shippedMolecules", modRoot.resolve("data/avogadro/molecules").toString());
        }
        DataGenerator generator = new DataGenerator(out);
        MOD_BUS.post(new GatherDataEvent(generator, true));
        generator.run();
        List<String> written = new ArrayList<>();
        if (Files.isDirectory(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                    written.add("wrote " + out.relativize(f) + " " + JsonParser.parseString(Files.readString(f)));
                }
            }
        }
        return written.isEmpty() ? List.of("nothing written") : written;
    }

    static String strings(GuiGraphics gfx) {
        return gfx.strings().stream().map(s -> "\"" + s.text() + "\"@" + s.x() + "," + s.y()).toList().toString();
    }

    /** Vertex count and bounds of the meshes drawn since the given index. */
    static String drawn(int from) {
        List<MeshData> meshes = BufferUploader.DRAWN.subList(from, BufferUploader.DRAWN.size());
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        int count = 0;
        for (MeshData mesh : meshes) {
            for (float[] v : mesh.vertices()) {
                count++;
                for (int k = 0; k < 3; k++) {
                    min[k] = Math.min(min[k], v[k]);
                    max[k] = Math.max(max[k], v[k]);
                }
            }
        }
        return count == 0 ? "nothing" : String.format(Locale.ROOT, "%d vertices, x %.1f..%.1f, y %.1f..%.1f, z %.1f..%.1f",
                count, min[0], max[0], min[1], max[1], min[2], max[2]);
    }
}
