// Stand-in for Minecraft's Main: the launcher; boots the mod (buses, registration, server, player) and runs player actions typed on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Boots a headless game for the mods on the class path, then runs player actions read from
 * standard input; with --data it only generates data into the given folder. Loading scans every
 * class-path root (directories, jars, and the folders named in a manifest-only jar's Class-Path)
 * for classes whose bytes contain the Mod or EventBusSubscriber annotation descriptors. It
 * constructs each mod, passing the mod bus when a one-argument IEventBus constructor exists, and
 * registers each subscriber on the mod bus or the game bus according to its annotation. load and
 * boot each do their work once per JVM, and a failed boot is rethrown, wrapped, on every later
 * call. run gives each action a fresh capture buffer, so print output is both printed and
 * returned, and it is also appended to any outer capture.
 */
public final class Main {
    private static final String MOD_DESC = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private static boolean loaded;
    private static boolean booted;
    private static Throwable bootFailure;
    private static IEventBus modBus;
    private static final List<Object> MODS = new ArrayList<>();
    private static StringBuilder capture;
    private static final List<Path> ROOTS = new ArrayList<>();

    private Main() {
    }

    // ---- output -------------------------------------------------------------------------------

    /** The single sink of what the player sees: printed, and captured for the action that runs. */
    public static synchronized void print(String line) {
        System.out.println(line);
        if (capture != null) capture.append(line).append('\n');
    }

    // ---- start ---------------------------------------------------------------------------------

    public static void main(String[] args) throws IOException {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--data") && i + 1 < args.length) {
                runData(Paths.get(args[i + 1]));
                return;
            }
        }
        boot();
        // Unlike the game's client entry point, which opens a game window, this one stays headless
        // and treats each non-blank line of standard input as a player action until input ends,
        // then stops the game.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) run(line);
        }
        Game.stop();
    }

    /** The event bus logs through log4j-api; without an implementation it would complain on standard error. */
    private static void quietLogging() {
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
    }

    /** The mod bus (after boot or runData). */
    public static IEventBus modBus() {
        return modBus;
    }

    /** The mod instances constructed at start. */
    public static List<Object> mods() {
        return List.copyOf(MODS);
    }

    /** Step 1 and 2 without the server: loads the mod, registers subscribers and fires registration (shared by boot and data runs). */
    private static synchronized void load() {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = loader();
        Scan scan = scan(loader);
        // Vanilla entries register themselves in their class's static init: blocks before items.
        for (String vanilla : List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.level.material.Fluids", "net.minecraft.world.item.Items",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.item.enchantment.Enchantments",
                "net.minecraft.world.level.levelgen.structure.Structure")) {
            try {
                Class.forName(vanilla, true, loader);
            } catch (ClassNotFoundException ignored) {
                // not part of this stand-in
            }
        }
        modBus = BusBuilder.builder().build();
        IEventBus gameBus = NeoForge.EVENT_BUS;
        for (Class<?> modClass : scan.mods) MODS.add(construct(modClass));
        for (Class<?> subscriber : scan.subscribers) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(subscriber);
        }
        Startup.registration(modBus);
    }

    /** Boots the game once per JVM: mod, buses, mod-bus events, server, levels, player, login. */
    public static synchronized void boot() {
        quietLogging();
        if (bootFailure != null) throw new IllegalStateException("The game failed to boot earlier", bootFailure);
        if (booted) return;
        booted = true;
        try {
            load();
            Startup.modEvents(modBus);
            Game.start();
        } catch (RuntimeException | Error e) {
            bootFailure = e;
            throw e;
        }
    }

    /** Runs data generation into dir (server and client data), writing what the providers generate. */
    public static synchronized void runData(Path dir) throws IOException {
        quietLogging();
        load();
        DataGenerator generator = new DataGenerator(dir);
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(), CompletableFuture.completedFuture(Startup.lookup()), true, true));
        generator.run();
    }

    // ---- actions -------------------------------------------------------------------------------

    /** Runs one player action line and returns what the player saw (also printed). Boots first if needed. */
    public static String run(String actionLine) {
        boot();
        StringBuilder previous;
        StringBuilder mine = new StringBuilder();
        synchronized (Main.class) {
            previous = capture;
            capture = mine;
        }
        try {
            Actions.perform(actionLine.strip());
        } catch (RuntimeException e) {
            e.printStackTrace();
            print("[error] " + e);
        } finally {
            synchronized (Main.class) {
                capture = previous;
                if (previous != null) previous.append(mine);
            }
        }
        return mine.toString();
    }

    /** Runs several action lines, returning everything the player saw. */
    public static String runAll(String... actionLines) {
        StringBuilder sb = new StringBuilder();
        for (String line : actionLines) sb.append(run(line));
        return sb.toString();
    }

    /** The server (boots first). */
    public static MinecraftServer server() {
        boot();
        return Game.server;
    }

    /** The acting player (boots first). */
    public static ServerPlayer player() {
        boot();
        return Game.player;
    }

    /** Every data/<ns>/<kind>/<path>.json on the class path, by id (first one wins). */
    static Map<ResourceLocation, JsonObject> dataJson(String kind) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        for (Path root : ROOTS) {
            try {
                if (Files.isDirectory(root)) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                            String rel = data.relativize(f).toString().replace(java.io.File.separatorChar, '/');
                            addJson(found, kind, rel, Files.readString(f, StandardCharsets.UTF_8));
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (!entry.getName().startsWith("data/") || !entry.getName().endsWith(".json")) continue;
                            try (InputStream in = jar.getInputStream(entry)) {
                                addJson(found, kind, entry.getName().substring(5), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
                // unreadable root
            }
        }
        return found;
    }

    private static void addJson(Map<ResourceLocation, JsonObject> found, String kind, String rel, String text) {
        // rel: <ns>/<kind>/<path>.json
        String[] parts = rel.split("/", 3);
        if (parts.length < 3 || !rel.startsWith(parts[0] + "/" + kind + "/")) return;
        String path = rel.substring(parts[0].length() + kind.length() + 2, rel.length() - 5);
        found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[0], path), JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- class-path scan -----------------------------------------------------------------------

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : Main.class.getClassLoader();
    }

    private record Scan(List<Class<?>> mods, List<Class<?>> subscribers) {
    }

    private static Scan scan(ClassLoader loader) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (Enumeration<URL> e = loader.getResources(""); e.hasMoreElements(); ) addRoot(roots, e.nextElement());
            for (Enumeration<URL> e = loader.getResources("META-INF/neoforge.mods.toml"); e.hasMoreElements(); ) {
                String url = e.nextElement().toString();
                if (url.startsWith("jar:file:")) roots.add(Paths.get(new URL(url.substring(4, url.indexOf("!/"))).toURI()));
                else if (url.startsWith("file:")) roots.add(Paths.get(new URL(url).toURI()).getParent().getParent());
            }
        } catch (IOException | URISyntaxException ignored) {
            // fall back to the class path property below
        }
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader u) for (URL url : u.getURLs()) addRoot(roots, url);
        }
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry));
        }
        Set<String> modNames = new LinkedHashSet<>();
        Set<String> subscriberNames = new LinkedHashSet<>();
        ROOTS.clear();
        ROOTS.addAll(roots);
        for (Path root : roots) scanRoot(root, modNames, subscriberNames);
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : modNames) {
            Class<?> c = load(loader, name);
            if (c != null && c.isAnnotationPresent(Mod.class)) mods.add(c);
        }
        for (String name : subscriberNames) {
            Class<?> c = load(loader, name);
            if (c != null && c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
        }
        return new Scan(mods, subscribers);
    }

    private static void addRoot(Set<Path> roots, URL url) {
        if (!"file".equals(url.getProtocol())) return;
        try {
            roots.add(Paths.get(url.toURI()));
        } catch (URISyntaxException | IllegalArgumentException ignored) {
            // not a local path
        }
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static void scanRoot(Path root, Set<String> mods, Set<String> subscribers) {
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                        classify(name.substring(0, name.length() - 6), Files.readAllBytes(file), mods, subscribers);
                    }
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    if (jar.getEntry("META-INF/neoforge.mods.toml") == null) {
                        // A manifest-only class-path jar (surefire) names the real roots.
                        String cp = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                        if (cp != null) for (String part : cp.split(" ")) {
                            if (part.isEmpty()) continue;
                            try {
                                Path p = Paths.get(new URL(root.toUri().toURL(), part).toURI());
                                if (Files.isDirectory(p)) scanRoot(p, mods, subscribers);
                            } catch (URISyntaxException | IllegalArgumentException ignored) {
                                // skip
                            }
                        }
                        return;
                    }
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            String name = entry.getName().replace('/', '.');
                            classify(name.substring(0, name.length() - 6), in.readAllBytes(), mods, subscribers);
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // unreadable root
        }
    }

    private static void classify(String name, byte[] bytes, Set<String> mods, Set<String> subscribers) {
        if (name.endsWith("module-info") || name.endsWith("package-info")) return;
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (text.contains(MOD_DESC)) mods.add(name);
        if (text.contains(SUBSCRIBER_DESC)) subscribers.add(name);
    }

    private static Object construct(Class<?> modClass) {
        try {
            for (Constructor<?> c : modClass.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0] == IEventBus.class) {
                    c.setAccessible(true);
                    return c.newInstance(modBus);
                }
            }
            Constructor<?> c = modClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Posts an event on the game bus and returns it. */
    static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }
}
