// The stand-in game's launcher: finds the mods, boots Mixin, and starts the game through the transforming loader.
package standin.launch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    private static final Logger LOG = LoggerFactory.getLogger("standin.launch");
    private static final String LOADER_HOOK = "net.fabricmc.loader.api.HostedLoader";
    private static final String GAME = "standin.game.Game";
    /** NeoForge mods: their descriptor, FML's loader (their main entrypoint), and the key listing their @Mod classes. */
    private static final String NEOFORGE_MODS = "META-INF/neoforge.mods.toml";
    private static final String FML_LOADER = "net.neoforged.fml.ModLoader";
    private static final String MOD_CLASSES = "@Mod";

    /** One fabric.mod.json: the mod's id, its folder or jar root, entrypoint classes by key, mixin configs. */
    public record Mod(String id, Path root, Map<String, List<String>> entrypoints, List<String> mixinConfigs) {
    }

    private static List<Mod> mods;
    private static MixinHost mixin;

    private Launch() {
    }

    /** The mods found on the class path (discovered once per process). */
    public static synchronized List<Mod> mods() {
        if (mods == null) mods = discover(Launch.class.getClassLoader());
        return mods;
    }

    /**
     * Starts a fresh game in gameDir: Mixin is booted once per process; each start gets a new
     * transforming class loader, so game and mod statics start over.
     */
    public static synchronized Console start(Path gameDir) {
        ClassLoader parent = Launch.class.getClassLoader();
        List<Mod> found = mods();
        if (mixin == null) mixin = bootMixin(found);
        try {
            Files.createDirectories(gameDir);
            GameClassLoader loader = new GameClassLoader(parent, mixin, found.stream().map(Mod::root).toList());
            MixinHost.loader = loader;
            Thread.currentThread().setContextClassLoader(loader);

            Class<?> hook = Class.forName(LOADER_HOOK, true, loader);
            hook.getMethod("host", Path.class).invoke(null, gameDir);
            Method addMod = hook.getMethod("addMod", String.class, Path.class, Map.class);
            for (Mod mod : found) addMod.invoke(null, mod.id(), mod.root(), mod.entrypoints());
            for (Mod mod : found) {
                if (!mod.entrypoints().containsKey(MOD_CLASSES)) continue;
                Class.forName(FML_LOADER, true, loader).getMethod("addMod", String.class, List.class)
                        .invoke(null, mod.id(), mod.entrypoints().get(MOD_CLASSES));
            }

            Class<?> game = Class.forName(GAME, true, loader);
            return (Console) game.getMethod("start", Path.class).invoke(null, gameDir);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException("Starting the game failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Starting the game failed", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static MixinHost bootMixin(List<Mod> found) {
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", MixinHost.class.getName());
        MixinBootstrap.init();
        // Client and server run in one process, so client-side mixins apply too.
        for (MixinEnvironment.Phase phase : List.of(MixinEnvironment.Phase.PREINIT, MixinEnvironment.Phase.INIT,
                MixinEnvironment.Phase.DEFAULT)) {
            MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT);
        }
        for (Mod mod : found) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
                // Names the mod in Mixin's error messages.
                for (Config added : Mixins.getConfigs()) {
                    // Fabric Loader also decorates each config with a Mixin compatibility level;
                    // only the mod id is set here.
                    if (added.getName().equals(config)) added.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.id());
                }
            }
        }
        MixinExtrasBootstrap.init();
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to its default phase", e);
        }
        if (!(MixinService.getService() instanceof MixinHost host)) {
            throw new IllegalStateException("Mixin chose another service: " + MixinService.getService().getName());
        }
        host.transformer();
        return host;
    }

    private static List<Mod> discover(ClassLoader from) {
        Map<String, Mod> byId = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = from.getResources("fabric.mod.json");
            for (URL url : Collections.list(urls)) {
                Path root = rootOf(url);
                Mod mod = parse(root, Files.readString(root.resolve("fabric.mod.json")));
                if (byId.containsKey(mod.id())) {
                    LOG.warn("Mod {} found twice; keeping {}, ignoring {}", mod.id(), byId.get(mod.id()).root(), root);
                } else {
                    byId.put(mod.id(), mod);
                }
            }
            for (URL url : Collections.list(from.getResources(NEOFORGE_MODS))) {
                Path root = rootOf(url);
                if (root.endsWith("META-INF")) root = root.getParent();
                Mod mod = parseNeoForge(root, Files.readAllLines(root.resolve(NEOFORGE_MODS)));
                if (byId.putIfAbsent(mod.id(), mod) != null) LOG.warn("Mod {} found twice; ignoring {}", mod.id(), root);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Reading fabric.mod.json files", e);
        }
        LOG.info("Found {} mod(s): {}", byId.size(), String.join(", ", byId.keySet()));
        return List.copyOf(byId.values());
    }

    /** The directory or jar holding a fabric.mod.json, from its URL. */
    private static Path rootOf(URL url) throws IOException {
        try {
            String text = url.toString();
            if (url.getProtocol().equals("jar")) {
                Path jar = Path.of(new URI(text.substring("jar:".length(), text.indexOf("!/"))));
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(jar);
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(URI.create("jar:" + jar.toUri()));
                }
                return fs.getRootDirectories().iterator().next();
            }
            return Path.of(url.toURI()).getParent();
        } catch (URISyntaxException e) {
            throw new IOException("Bad mod location " + url, e);
        }
    }

    private static Mod parse(Path root, String json) {
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        String id = obj.get("id").getAsString();
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (obj.get("entrypoints") instanceof JsonObject eps) {
            for (Map.Entry<String, JsonElement> e : eps.entrySet()) {
                List<String> classes = new ArrayList<>();
                // Only an entry's value is kept. The adapter field, which Fabric Loader reads to
                // choose a language adapter, is ignored here.
                for (JsonElement entry : e.getValue().getAsJsonArray()) classes.add(stringOr(entry, "value"));
                entrypoints.put(e.getKey(), List.copyOf(classes));
            }
        }
        List<String> configs = new ArrayList<>();
        if (obj.has("mixins")) {
            // An entry's environment field is ignored, so every config applies on both sides here.
            // Fabric Loader skips client or server configs on the other side.
            for (JsonElement entry : obj.getAsJsonArray("mixins")) configs.add(stringOr(entry, "config"));
        }
        // Fields such as depends and breaks are never read here, so nothing is checked before
        // launch. Fabric Loader refuses to start when a dependency is unmet.
        return new Mod(id, root, Collections.unmodifiableMap(entrypoints), List.copyOf(configs));
    }

    /** A neoforge.mods.toml: the [[mods]] modId and the [[mixins]] configs; FML's loader constructs the @Mod classes. */
    private static Mod parseNeoForge(Path root, List<String> toml) throws IOException {
        String id = null;
        String table = "";
        List<String> configs = new ArrayList<>();
        // Lines are matched as plain text, not parsed as TOML, so only one-line double-quoted
        // values are read. Only the first modId found under any [[mods]] table is kept, while
        // NeoForge treats each [[mods]] entry of a file as its own mod.
        for (String line : toml) {
            line = line.strip();
            if (line.startsWith("[")) table = line;
            else if (table.equals("[[mods]]") && line.startsWith("modId") && id == null) id = quoted(line);
            else if (table.equals("[[mixins]]") && line.startsWith("config")) configs.add(quoted(line));
        }
        // Every @Mod class under the root is listed for this one id whatever the annotation's
        // value. FML matches each @Mod value to a declared modId.
        return new Mod(id, root, Map.of("main", List.of(FML_LOADER), MOD_CLASSES, modClasses(root)), List.copyOf(configs));
    }

    private static String quoted(String line) {
        return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
    }

    /** The classes under root annotated with NeoForge's @Mod. */
    private static List<String> modClasses(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(file -> file.toString().endsWith(".class") && isMod(file))
                    .map(file -> root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".")
                            .replaceAll("\\.class$", ""))
                    .sorted().toList();
        }
    }

    private static boolean isMod(Path file) {
        boolean[] mod = {false};
        try {
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    mod[0] |= descriptor.equals("Lnet/neoforged/fml/common/Mod;");
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mod[0];
    }

    private static String stringOr(JsonElement entry, String field) {
        return entry.isJsonObject() ? entry.getAsJsonObject().get(field).getAsString() : entry.getAsString();
    }
}
