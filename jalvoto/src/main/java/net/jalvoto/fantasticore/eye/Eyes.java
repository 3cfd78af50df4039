package net.jalvoto.fantasticore.eye;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_167;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.network.EyesPayload;
import net.jalvoto.fantasticore.network.Network;

import org.jetbrains.annotations.Nullable;

/**
 * The loaded eyes and who earned which. An earned eye is kept as a completed advancement, the
 * way an origin pick is.
 */
public final class Eyes {

    /** The custom data key that marks an ender eye stack with its eye. */
    private static final String MARK = "fantasticore:eye";

    private static List<Eye> eyes = List.of();
    private static Map<class_2960, Eye> byId = Map.of();

    private Eyes() {}

    /**
     * If two eyes share an id, the later one wins in byId, but both stay in the list.
     */
    static void set(List<Eye> loaded) {
        eyes = List.copyOf(loaded);
        Map<class_2960, Eye> ids = new HashMap<>();
        for (Eye eye : eyes) ids.put(eye.id(), eye);
        byId = Map.copyOf(ids);
    }

    public static List<Eye> all() {
        return eyes;
    }

    /** Resolve a command input to an eye, by full id or plain name. */
    public static Optional<Eye> find(String name) {
        class_2960 id = class_2960.method_12829(name);
        Eye byName = null;
        for (Eye eye : eyes) {
            // As with origins: a full id matches at once, a plain name must be unique.
            if (name.contains(":") && eye.id().equals(id)) return Optional.of(eye);
            if (eye.name().equals(name)) {
                if (byName != null) return Optional.empty();
                byName = eye;
            }
        }
        return Optional.ofNullable(byName);
    }

    /** The ids of the eyes a player has earned, in list order. */
    public static List<class_2960> earned(class_3222 player) {
        return eyes.stream().filter(eye -> has(player, eye)).map(Eye::id).toList();
    }

    public static boolean has(class_3222 player, Eye eye) {
        class_8779 holder = player.field_13995.method_3851().method_12896(eye.advancement());
        // An eye whose advancement is unknown is never earned.
        return holder != null && player.method_14236().method_12882(holder).method_740();
    }

    /** Records the eye as earned; false when it has no advancement to be kept in. */
    public static boolean grant(class_3222 player, Eye eye) {
        class_8779 holder = player.field_13995.method_3851().method_12896(eye.advancement());
        if (holder == null) {
            Fantasticore.LOGGER.warn("No advancement {} for eye {}", eye.advancement(), eye.id());
            return false;
        }
        class_167 progress = player.method_14236().method_12882(holder);
        for (String criterion : progress.method_731()) {
            player.method_14236().method_12878(holder, criterion);
        }
        return true;
    }

    public static void revoke(class_3222 player, Eye eye) {
        class_8779 holder = player.field_13995.method_3851().method_12896(eye.advancement());
        if (holder == null) return;
        class_167 progress = player.method_14236().method_12882(holder);
        for (String criterion : progress.method_734()) {
            player.method_14236().method_12883(holder, criterion);
        }
    }

    /** Sends the player every eye and the ones he has earned. */
    public static void sendTo(class_3222 player) {
        Network.send(player, new EyesPayload(eyes.stream().map(Eye::id).toList(), earned(player)));
    }

    public static void sendToAll(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) sendTo(player);
    }

    /** An ender eye marked with the given eye. */
    public static class_1799 stack(class_2960 eye) {
        class_1799 stack = new class_1799(class_1802.field_8449);
        class_2487 mark = new class_2487();
        mark.method_10582(MARK, eye.toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(mark));
        return stack;
    }

    /** The eye a stack is marked with, null for any unmarked stack. */
    @Nullable
    public static class_2960 of(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        if (data == null) return null;
        class_2487 mark = data.method_57461();
        return mark.method_10545(MARK) ? class_2960.method_12829(mark.method_10558(MARK)) : null;
    }
}
