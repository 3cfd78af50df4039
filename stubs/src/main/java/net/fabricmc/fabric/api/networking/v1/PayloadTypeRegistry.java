// Stand-in for Fabric API's PayloadTypeRegistry: the stream codec of each payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Only play-phase registries exist in this stub, while Fabric API also offers configuration-phase
 * ones.
 */
public final class PayloadTypeRegistry<B extends class_9129> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play s2c");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play c2s");

    private final String name;
    private final Map<class_2960, class_8710.class_9155<? super B, ?>> types = new LinkedHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public synchronized <T extends class_8710> class_8710.class_9155<? super B, T> register(
            class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_2960 key = id.comp_2242();
        if (types.containsKey(key)) throw new IllegalArgumentException("Packet type " + key + " is already registered (" + name + ")");
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155<>(id, codec);
        types.put(key, type);
        return type;
    }

    /** Host: the codec registered for an id, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_8710> class_9139<? super B, T> codecOf(class_2960 id) {
        class_8710.class_9155<? super B, ?> type = types.get(id);
        return type == null ? null : (class_9139<? super B, T>) type.comp_2244();
    }

    @Override
    public String toString() {
        return "PayloadTypeRegistry[" + name + ", " + types.keySet() + "]";
    }
}
