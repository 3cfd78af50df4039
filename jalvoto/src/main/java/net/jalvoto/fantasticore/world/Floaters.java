package net.jalvoto.fantasticore.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Display entities that only show something for a while. Each carries the command tag that
 * EntityMixin keeps out of saves, and all are removed when the server stops.
 */
public final class Floaters {

    /** Must equal the tag EntityMixin checks. */
    public static final String TAG = "fantasticore.floater";

    private Floaters() {}

    /** Spawns an item display showing the stack at the given point. */
    public static class_1297 spawn(class_3218 level, class_243 at, class_1799 stack) {
        class_8113.class_8123 floater = new class_8113.class_8123(class_1299.field_42456, level);
        // Slot 0 of an item display is the item it shows.
        floater.method_32318(0).method_32332(stack);
        floater.method_33574(at);
        floater.method_5780(TAG);
        level.method_8649(floater);
        return floater;
    }

    public static void clear(MinecraftServer server) {
        for (class_3218 level : server.method_3738()) {
            // Collected first, so the level's entities aren't changed while they are iterated.
            List<class_1297> floaters = new ArrayList<>();
            for (class_1297 entity : level.method_27909()) {
                if (entity.method_5752().contains(TAG)) floaters.add(entity);
            }
            floaters.forEach(class_1297::method_31472);
        }
    }
}
