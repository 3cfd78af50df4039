package net.jalvoto.fantasticore.eye;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.fantasticore.world.Floaters;

/**
 * Earned eyes on their way to their players. Each flies as a floater from where it was earned
 * and becomes a marked ender eye in the player's inventory when it arrives; one that doesn't fit
 * there hovers at him and tries again each tick.
 */
public final class EyeFlight {

    /** Blocks a floater covers each tick. */
    private static final double SPEED = 2.0;

    private record Flight(UUID player, class_2960 eye, class_1297 floater) {}

    private static final List<Flight> flights = new ArrayList<>();

    private EyeFlight() {}

    /** Sends the eye flying to the player, in his level, from the given point. */
    public static void start(class_3222 player, class_2960 eye, class_243 from) {
        flights.add(new Flight(player.method_5667(), eye,
                Floaters.spawn(player.method_51469(), from, Eyes.stack(eye))));
    }

    /** Moves every floater toward its player's eyes; one within a tick's flight arrives if it fits. */
    public static void tick(MinecraftServer server) {
        Iterator<Flight> it = flights.iterator();
        while (it.hasNext()) {
            Flight flight = it.next();
            class_3222 player = server.method_3760().method_14602(flight.player());
            // A player who left had his flights ended by leaving.
            if (player == null) continue;
            class_243 at = flight.floater().method_19538();
            class_243 way = player.method_33571().method_1020(at);
            if (way.method_1033() <= SPEED) {
                if (hand(player, flight)) it.remove();
            } else {
                flight.floater().method_33574(at.method_1019(way.method_1029().method_1021(SPEED)));
            }
        }
    }

    /** A leaving player gets his eyes at once, so none is lost. */
    public static void leaving(class_3222 player) {
        flights.removeIf(flight -> {
            if (!flight.player().equals(player.method_5667())) return false;
            finish(player, flight);
            return true;
        });
    }

    /** The server stops: every eye still flying is handed over at once. */
    public static void finishAll(MinecraftServer server) {
        for (Flight flight : flights) {
            class_3222 player = server.method_3760().method_14602(flight.player());
            // Floaters left behind go with Floaters.clear, which runs next.
            if (player != null) finish(player, flight);
        }
        flights.clear();
    }

    /** Puts the eye in the player's inventory; false, with the floater still flying, when it doesn't fit. */
    private static boolean hand(class_3222 player, Flight flight) {
        if (!player.method_31548().method_7394(Eyes.stack(flight.eye()))) return false;
        flight.floater().method_31472();
        return true;
    }

    /** Hands the eye over now; one that doesn't fit is taken back, so that its deed earns it anew. */
    private static void finish(class_3222 player, Flight flight) {
        if (hand(player, flight)) return;
        flight.floater().method_31472();
        Eyes.find(flight.eye().toString()).ifPresent(eye -> Eyes.revoke(player, eye));
    }
}
