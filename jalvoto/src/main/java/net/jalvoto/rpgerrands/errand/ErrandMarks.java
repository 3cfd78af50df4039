/*
 * Every INTERVAL-th server tick, each player is swept: villagers within SEEN_WITHIN of them that
 * are not asleep, whose errand state with that player is OFFERED, RUNNING or READY, and whose
 * chosen greeting speaks of errands are collected by entity id. The map goes to the player only
 * when it differs from the last one sent, which is kept per player in told. forget drops one
 * player's record and clear drops all, so the next sweep after either sends again.
 */
package net.jalvoto.rpgerrands.errand;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.rpgdialogue.dialogue.Dialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueInteraction;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.dialogue.SpeakerBindings;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/** Works out which errand each villager can speak of, and tells that player. */
public final class ErrandMarks {

    /**
     * A sweep runs only when the server counter is a multiple of 20, so for counters 0, 20 and 40
     * but not 21.
     */
    private static final int INTERVAL = 20;
    private static final double SEEN_WITHIN = 32;

    /**
     * Keyed by player UUID; holds the marks last sent to that player. If a player had marks and
     * now has none, the empty map differs and is sent.
     */
    private static final Map<UUID, Map<Integer, ErrandState>> told = new HashMap<>();

    public static void init() {
        RpgErrands.LOGGER.info("Initialising errand marks");
    }

    public static void tick(MinecraftServer server) {
        if (server.method_3780() % INTERVAL != 0) return;
        for (class_3222 player : server.method_3760().method_14571()) sweep(player);
    }

    public static void forget(class_3222 player) {
        told.remove(player.method_5667());
    }

    public static void clear() {
        told.clear();
    }

    private static void sweep(class_3222 player) {
        Map<Integer, ErrandState> marks = new HashMap<>();
        class_238 around = player.method_5829().method_1014(SEEN_WITHIN);
        // Only entities passing the predicate given to the query are looked at.
        for (class_1646 villager : player.method_37908().method_8390(class_1646.class, around, class_1309::method_5805)) {
            if (villager.method_6113()) continue; // asleep

            ErrandState state = Errands.between(player, villager);
            // NONE and SETTLED get no mark.
            if (state != ErrandState.OFFERED && state != ErrandState.RUNNING && state != ErrandState.READY) continue;

            // Only mark villagers whose greeting actually speaks of errands
            if (!speaksOfErrands(villager, player)) continue;

            // Keyed by the villager's int id.
            marks.put(villager.method_5628(), state);
        }

        // Send only when the marks changed since last told
        if (marks.equals(told.getOrDefault(player.method_5667(), Map.of()))) return;
        // Stored before sending, so the next sweep compares against this map.
        told.put(player.method_5667(), marks);
        Services.NETWORK.sendTo(player, new ErrandMarksPayload(marks));
    }

    /**
            Whether the dialogue this villager would pick for this player speaks of errands,
            going through the same bindings the interaction picks from
     */
    private static boolean speaksOfErrands(class_1646 villager, class_3222 player) {
        SpeakerBindings.Chosen chosen = DialogueInteraction.bindings()
                .forEntity(villager, new DialogueContext(player, villager));
        // With no binding for this villager, no dialogue is picked and no mark is shown.
        if (chosen == null) return false;

        Dialogue greeting = DialogueManager.get(chosen.dialogue());
        // A binding that names an unloaded dialogue also gives no mark.
        return greeting != null && ErrandActions.speaksOfErrands(greeting);
    }

    private ErrandMarks() {}
}
