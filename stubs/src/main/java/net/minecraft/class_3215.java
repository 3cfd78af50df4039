// Stand-in for Minecraft's ServerChunkManager (intermediary class_3215): which chunks are loaded (those near a player or the spawn).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3215 {
    private static final int VIEW = 8;

    private final class_3218 level;
    private final Map<Long, class_2818> chunks = new HashMap<>();

    class_3215(class_3218 level) { this.level = level; }

    /** The chunk at those chunk coordinates, or null when it is not loaded. */
    public class_2818 method_21730(int x, int z) {
        if (!loaded(x, z)) return null;
        return chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xffffffffL), key -> new class_2818(new class_1923(x, z)));
    }

    private boolean loaded(int x, int z) {
        if (Math.abs(x) <= VIEW && Math.abs(z) <= VIEW) return true;
        for (class_3222 player : level.method_18456()) {
            class_1923 at = new class_1923(player.method_24515());
            if (Math.abs(at.field_9181 - x) <= VIEW && Math.abs(at.field_9180 - z) <= VIEW) return true;
        }
        return false;
    }
}
