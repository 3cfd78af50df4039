// Stand-in for Fabric Loader's loader: the one FabricLoader, filled in by the stand-in game's launcher.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class HostedLoader implements FabricLoader {
    static final HostedLoader INSTANCE = new HostedLoader();

    private record Mod(String id, Path root, Map<String, List<String>> entrypoints)
            implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public List<Path> getRootPaths() {
            return List.of(root);
        }

        @Override
        public Optional<Path> findPath(String file) {
            Path path = root.resolve(file.startsWith("/") ? file.substring(1) : file);
            return Files.exists(path) ? Optional.of(path) : Optional.empty();
        }
    }

    private Path gameDir = Path.of("").toAbsolutePath();
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Object> instances = new HashMap<>();

    private HostedLoader() {
    }

    /** Host hook: the game folder. */
    public static void host(Path gameDir) {
        INSTANCE.gameDir = gameDir.toAbsolutePath();
    }

    /** Host hook: one discovered mod, in discovery order; entrypoints by key ("main", "client", ...). */
    public static void addMod(String id, Path root, Map<String, List<String>> entrypoints) {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        entrypoints.forEach((key, classes) -> copy.put(key, List.copyOf(classes)));
        INSTANCE.mods.put(id, new Mod(id, root, Collections.unmodifiableMap(copy)));
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    @Override
    public boolean isModLoaded(String id) {
        // Only ids passed to addMod count, whereas Fabric Loader also reports built-in mods such
        // as minecraft and java as loaded.
        return mods.containsKey(id);
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = HostedLoader.class.getClassLoader();
        List<T> out = new ArrayList<>();
        for (Mod mod : mods.values()) {
            for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
                Object instance = instances.get(name);
                if (instance == null) {
                    try {
                        instance = Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        // Fabric Loader wraps such failures in its EntrypointException; this stub
                        // throws IllegalStateException instead.
                        throw new IllegalStateException("Mod " + mod.id() + ": cannot create entrypoint " + name, e);
                    }
                    instances.put(name, instance);
                }
                if (!type.isInstance(instance)) {
                    throw new IllegalStateException("Mod " + mod.id() + ": entrypoint " + name + " is not a " + type.getName());
                }
                out.add(type.cast(instance));
            }
        }
        return out;
    }
}
