// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): registry lookups for command arguments.
package net.minecraft;

import java.util.Optional;

public interface class_7157 {
    /** The registry under this key, if there is one. */
    default <T> Optional<class_2378<T>> registry(class_5321<? extends class_2378<? extends T>> key) {
        return class_5455.get().method_33310(key);
    }

    /** Host: access over the stand-in game's registries. */
    static class_7157 of() {
        return new class_7157() {
        };
    }
}
