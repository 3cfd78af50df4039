package net.jalvoto.fantasticore.rite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2333;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.fantasticore.eye.Eyes;

/**
 * The rite of the end portal: marked eyes are set in its frames, and when every frame of the
 * ring holds a different one, the portal opens. Unmarked ender eyes are left to vanilla.
 */
public final class PortalRite {

    /** The eye set in each frame, by level and frame position. */
    private static final Map<class_3218, Map<class_2338, class_2960>> frames = new HashMap<>();

    /** Frames given an eye since the last tick; the rite runs at each one's portal. */
    private record Placed(class_3218 level, class_2338 pos) {}

    private static final List<Placed> placed = new ArrayList<>();

    private PortalRite() {}

    /**
     * A marked eye used on an end portal frame without an eye is set in it. Client and server
     * decide alike, from the stack and the block; only the server changes anything.
     */
    public static class_1269 onUse(class_1657 player, class_1937 level, class_1268 hand, class_3965 hit) {
        class_1799 stack = player.method_5998(hand);
        class_2960 eye = Eyes.of(stack);
        class_2338 pos = hit.method_17777();
        class_2680 state = level.method_8320(pos);
        if (eye == null || !state.method_27852(class_2246.field_10398) || state.method_11654(class_2333.field_10958)) {
            return class_1269.field_5811;
        }
        if (level instanceof class_3218 serverLevel) {
            level.method_8652(pos, state.method_11657(class_2333.field_10958, true), 2);
            stack.method_7934(1);
            frames.computeIfAbsent(serverLevel, l -> new HashMap<>()).put(pos, eye);
            placed.add(new Placed(serverLevel, pos));
        }
        return class_1269.method_29236(level.field_9236);
    }

    public static void tick(MinecraftServer server) {
        for (Placed frame : placed) {
            class_2680 state = frame.level().method_8320(frame.pos());
            // A frame broken or replaced since it took its eye faces no ring.
            if (!state.method_27852(class_2246.field_10398)) continue;
            // A frame faces into its ring, so the ring's centre is two blocks ahead of it and at
            // most one to either side.
            class_2350 facing = state.method_11654(class_2333.field_10954);
            for (int side = -1; side <= 1; side++) {
                class_2338 centre = frame.pos().method_10079(facing, 2).method_10079(facing.method_10170(), side);
                if (complete(frame.level(), centre)) open(frame.level(), centre);
            }
        }
        placed.clear();
    }

    /** Drops every rite in progress. */
    public static void clear() {
        frames.clear();
        placed.clear();
    }

    /** Whether each of the twelve frames around the centre holds its own earned eye. */
    private static boolean complete(class_3218 level, class_2338 centre) {
        Map<class_2338, class_2960> set = frames.getOrDefault(level, Map.of());
        Set<class_2960> eyes = new HashSet<>();
        for (class_2338 pos : ring(centre)) {
            class_2680 state = level.method_8320(pos);
            class_2960 eye = set.get(pos);
            // The frame must still stand with its eye in it, and no eye may count twice.
            if (eye == null || !state.method_27852(class_2246.field_10398)
                    || !state.method_11654(class_2333.field_10958) || !eyes.add(eye)) return false;
        }
        return true;
    }

    private static List<class_2338> ring(class_2338 centre) {
        List<class_2338> ring = new ArrayList<>();
        for (int i = -1; i <= 1; i++) {
            ring.add(centre.method_10069(i, 0, -2));
            ring.add(centre.method_10069(i, 0, 2));
            ring.add(centre.method_10069(-2, 0, i));
            ring.add(centre.method_10069(2, 0, i));
        }
        return ring;
    }

    /** Fills the three by three inside of the ring with end portal. */
    private static void open(class_3218 level, class_2338 centre) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.method_8652(centre.method_10069(x, 0, z), class_2246.field_10027.method_9564(), 2);
            }
        }
    }
}
