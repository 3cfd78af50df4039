// Stand-in for Fabric API's ResourceManagerHelper: reload listeners per resource type (run in registration order,
// after any they depend on), and built-in packs shipped inside mods.
package net.fabricmc.fabric.api.resource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3503;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceManagerHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger("ResourceManagerHelper");
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    private static final List<BuiltinPack> BUILTIN_PACKS = new ArrayList<>();

    private final class_3264 type;
    private final Map<class_2960, IdentifiableResourceReloadListener> listeners = new LinkedHashMap<>();

    private ResourceManagerHelper(class_3264 type) {
        this.type = type;
    }

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, ResourceManagerHelper::new);
    }

    public synchronized void registerReloadListener(IdentifiableResourceReloadListener listener) {
        class_2960 id = listener.getFabricId();
        if (listeners.containsKey(id)) {
            throw new IllegalStateException("Tried to register resource reload listener " + id + " twice!");
        }
        listeners.put(id, listener);
    }

    /** Host hook: the listeners in the order they run (registration order, each after the ones it depends on). */
    public synchronized List<IdentifiableResourceReloadListener> listeners() {
        Set<class_2960> placed = new LinkedHashSet<>();
        List<IdentifiableResourceReloadListener> ordered = new ArrayList<>();
        for (class_2960 id : listeners.keySet()) place(id, placed, ordered, new LinkedHashSet<>());
        return ordered;
    }

    private void place(class_2960 id, Set<class_2960> placed, List<IdentifiableResourceReloadListener> ordered,
                       Set<class_2960> visiting) {
        IdentifiableResourceReloadListener listener = listeners.get(id);
        if (listener == null || placed.contains(id) || !visiting.add(id)) return;
        for (class_2960 dependency : listener.getFabricDependencies()) place(dependency, placed, ordered, visiting);
        placed.add(id);
        ordered.add(listener);
    }

    /**
     * Host hook: a full reload of this type on the calling thread. For server data the tags are loaded first,
     * then every listener runs (prepare, then apply) in order. A listener that throws is logged and the rest
     * still run; returns false if any failed.
     */
    public boolean reload(class_3300 manager) {
        if (type == class_3264.field_14190) class_3503.loadAll(manager);
        boolean ok = true;
        for (IdentifiableResourceReloadListener listener : listeners()) {
            try {
                class_3302.runNow(listener, manager);
            } catch (RuntimeException e) {
                ok = false;
                LOGGER.error("Reload listener {} failed", listener.getFabricId(), e);
            }
        }
        return ok;
    }

    /** Registers a pack found at resourcepacks/<id path> inside the mod; the stand-in keeps a record of it. */
    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 displayName,
                                                      ResourcePackActivationType activationType) {
        for (Path root : container.getRootPaths()) {
            Path pack = root.resolve("resourcepacks").resolve(id.method_12832());
            synchronized (BUILTIN_PACKS) {
                BUILTIN_PACKS.add(new BuiltinPack(id, pack, displayName, activationType));
            }
            return true;
        }
        return false;
    }

    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container,
                                                      ResourcePackActivationType activationType) {
        return registerBuiltinResourcePack(id, container, class_2561.method_43470(id.method_12832()), activationType);
    }

    /** Host hook: the built-in packs mods registered (folder: resourcepacks/<path> of the mod). */
    public static List<BuiltinPack> builtinPacks() {
        synchronized (BUILTIN_PACKS) {
            return List.copyOf(BUILTIN_PACKS);
        }
    }

    /** A built-in pack: its id, its folder (holding data/ and/or assets/), its name and when it is on. */
    public record BuiltinPack(class_2960 id, Path root, class_2561 displayName, ResourcePackActivationType activationType) {
    }
}
