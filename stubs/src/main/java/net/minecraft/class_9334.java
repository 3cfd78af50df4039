// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): the vanilla item-stack components the project names.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public final class class_9334 {
    private static final Map<class_2960, class_9331<?>> ALL = new LinkedHashMap<>();

    /** CUSTOM_DATA. */
    public static final class_9331<class_9279> field_49628 = register("custom_data", class_9279.CODEC);
    /** CUSTOM_NAME. */
    public static final class_9331<class_2561> field_49631 = register("custom_name", class_8824.field_46597);

    private class_9334() {}

    private static <T> class_9331<T> register(String path, Codec<T> codec) {
        class_9331<T> type = new class_9331<>(class_2960.method_60656(path), codec);
        ALL.put(type.id(), type);
        return type;
    }

    /** Host: the component type with that id, or null. */
    public static class_9331<?> byId(class_2960 id) { return ALL.get(id); }
}
