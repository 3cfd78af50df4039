// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): registries by key, the built-in ones
// and the world-generation ones (biomes, structures), which are created empty when first asked for.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {
    /** get(registryKey): the registry, created empty when it does not exist yet. */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    /** getOptional(registryKey). */
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    /** Host: every registry. */
    List<class_2378<?>> registries();

    /** Host: the one manager of the stand-in game (also what worlds hand out). */
    static class_5455 get() {
        return Standin.INSTANCE;
    }

    /** The stand-in game's manager. */
    final class Standin implements class_5455 {
        static final Standin INSTANCE = new Standin();

        private final Map<class_2960, class_2378<?>> registries = new LinkedHashMap<>();

        private Standin() {
        }

        private synchronized void fill() {
            if (registries.isEmpty()) {
                for (class_2378<?> registry : class_7923.all()) registries.put(registry.method_30517().method_29177(), registry);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            fill();
            return (class_2378<E>) registries.computeIfAbsent(key.method_29177(),
                    id -> new class_2370<>((class_5321<class_2378<E>>) (class_5321<?>) key));
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
            fill();
            return Optional.ofNullable((class_2378<E>) registries.get(key.method_29177()));
        }

        @Override
        public synchronized List<class_2378<?>> registries() {
            fill();
            return new ArrayList<>(registries.values());
        }
    }
}
