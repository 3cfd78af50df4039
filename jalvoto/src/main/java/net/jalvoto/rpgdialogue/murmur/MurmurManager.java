package net.jalvoto.rpgdialogue.murmur;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5223;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.MurmurPayload;

/**
 * Runs the murmur system: finds lines to say, says them, and paces them so
 * no-one rattles one off every second. Also says brush-offs and lines spoken
 * by an entity to everyone in earshot.
 */
public final class MurmurManager {
    private static final MurmurLoader LOADER = new MurmurLoader();

    /** How far ambient overhearing carries. */
    public static final double EARSHOT = 16.0;
    /** Ambient overhearing is gathered once per second, not once per tick. */
    private static final int INTERVAL = 20;
    /** A speaker falls quiet briefly after murmuring, then waits again. */
    private static final int QUIET_FOR = 10 * 50;
    private static final int QUIET_SPREAD = 30 * 20;
    /** After a player hears a line, they hear nothing else for a while. */
    private static final int LULL = 6 * 20;

    private static final Map<UUID, Long> quietUntil = new HashMap<>();
    private static final Map<UUID, Long> lullUntil = new HashMap<>();
    /** Who is mid-sentence, and until when. */
    private static final Map<UUID, Long> sayingUntil = new HashMap<>();

    /** How fast a line appears - which is how long it rolls on screen, and so how long before another fits. */
    private static final float REVEAL_SPEED = 0.9F;
    /** Ticks a line lingers on screen once fully revealed. */
    private static final int LINGERS_FOR = 45;

    private MurmurManager() {
    }

    public static void init() {
        RpgDialogue.LOGGER.debug("Initialising murmurs");
    }

    public static MurmurLoader loader() {
        return LOADER;
    }

    public static void tick(MinecraftServer server) {
        // With nothing loaded to overhear, no tick does any scanning at all.
        if (!LOADER.anyOverheard()) {
            return;
        }
        // Only every INTERVAL-th server tick does any work, so each player is checked once a
        // second.
        if (server.method_3780() % INTERVAL != 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            listen(player);
        }
    }

    /** Drops a player's lull. */
    public static void forget(class_3222 player) {
        lullUntil.remove(player.method_5667());
    }

    public static void clear() {
        quietUntil.clear();
        lullUntil.clear();
        sayingUntil.clear();
    }

    /**
     * Listens for one player: at most one line overheard, from at most one
     * speaker.
     */
    private static void listen(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        long now = level.method_8510();
        // A player in a lull is skipped before any entity search is made.
        if (now < lullUntil.getOrDefault(player.method_5667(), 0L)) {
            return;
        }
        // A fresh list holds the results, so it can be shuffled in place.
        List<class_1308> nearby = new ArrayList<>(level.method_8390(class_1308.class,
                player.method_5829().method_1014(EARSHOT), MurmurManager::couldBeOverheard));
        if (nearby.isEmpty()) {
            return;
        }
        // Which speaker gets heard varies from one moment to the next.
        Collections.shuffle(nearby, new Random(now));
        // Seeding with the game time means players listening in the same tick get the same order
        // for lists of equal length.
        for (class_1308 speaker : nearby) {
            if (now < quietUntil.getOrDefault(speaker.method_5667(), 0L)) {
                continue;
            }
            // A null choice means nothing fits this speaker right now, so the next one is tried.
            Murmur.Said said = Murmur.choose(
                    LOADER.gather(speaker, Murmur.When.OVERHEARD),
                    new DialogueContext(player, speaker), player.method_59922());
            if (said == null) {
                continue;
            }
            say(player, speaker, said, Murmur.When.OVERHEARD, now);
            // The silence runs from QUIET_FOR up to just under QUIET_FOR plus QUIET_SPREAD ticks,
            // so speakers drift apart rather than resuming together.
            quietUntil.put(speaker.method_5667(), now + QUIET_FOR + player.method_59922().method_43048(QUIET_SPREAD));
            // At most one line per player per pass.
            return;
        }
    }

    /** Sends a brush-off line from the mob to the player, unless the mob is already speaking. */
    public static void brushOff(class_3222 player, class_1308 mob) {
        if (!(mob.method_37908() instanceof class_3218 level)) {
            return;
        }
        // Brush-offs ignore the lull and quiet periods, but still open a lull through say.
        if (isSaying(mob)) {
            return;
        }
        Murmur.Said said = Murmur.choose(
                LOADER.gather(mob, Murmur.When.BRUSHED_OFF),
                new DialogueContext(player, mob), player.method_59922());
        if (said == null) {
            return;
        }
        say(player, mob, said, Murmur.When.BRUSHED_OFF, level.method_8510());
    }

    /**
     * Plays a murmur to one player and opens a lull after it.
     */
    private static void say(class_3222 player, class_1308 speaker, Murmur.Said said,
                            Murmur.When when, long now) {
        DialogueNetwork.sendTo(player,
                new MurmurPayload(speaker.method_5628(), said.line(), said.size()));
        saying(speaker, now, said.line());
        // The lull starts from the send time, not from when the line finishes.
        lullUntil.put(player.method_5667(), now + LULL);
    }

    /** Everything that can rule a speaker out, without gathering anything. */
    private static boolean couldBeOverheard(class_1308 mob) {
        // This filter runs for every mob in the search box, and gathers no lines.
        if (!mob.method_5805()) {
            return false;
        }
        if (!LOADER.hasAnythingFor(mob, Murmur.When.OVERHEARD)) {
            return false;
        }
        if (mob.method_6113()) {
            return false;
        }
        // Someone mid-conversation isn't muttering to the wall behind them.
        return DialogueManager.speakingTo(mob) == null && !isSaying(mob);
    }

    /**
     * Carries a line from an entity to everyone in earshot.
     */
    public static void speak(class_1297 speaker, class_2561 line, double earshot) {
        speak(speaker, line, earshot, 1f);
    }

    public static void speak(class_1297 speaker, class_2561 line, double earshot, float size) {
        if (!(speaker.method_37908() instanceof class_3218 level)) {
            return;
        }
        long now = level.method_8510();
        MurmurPayload said = new MurmurPayload(speaker.method_5628(), line,
                class_3532.method_15363(size, 1.0f, 3.0f));
        for (class_3222 player : level.method_18456()) {
            // Squared distances are compared, so an earshot of 16 means 256.
            if (player.method_5858(speaker) > earshot * earshot) {
                continue;
            }
            DialogueNetwork.sendTo(player, said);
            lullUntil.put(player.method_5667(), now + LULL);
        }
        // Only mobs are marked as speaking, so other entities can be spoken over.
        if (speaker instanceof class_1308 mob) {
            saying(mob, now, line);
        }
    }

    /**
     * Notes that this mob is speaking now and roughly how long its line will
     * take, so nothing overlaps it and nothing is scheduled into its face.
     */
    public static void saying(class_1308 mob, long now, class_2561 line) {
        // Plain text is measured with formatting removed: 45 characters take 45 / 0.9 = 50 ticks,
        // plus 45 lingering, so 95 ticks.
        long ticks = (long) (class_5223.method_31402(line)
                .length() / REVEAL_SPEED) + LINGERS_FOR;
        sayingUntil.put(mob.method_5667(), now + ticks);
    }

    /** True while this mob is in the middle of a line. */
    public static boolean isSaying(class_1308 mob) {
        // With no one speaking, no level or lookup is needed.
        if (sayingUntil.isEmpty()) {
            return false;
        }
        // A mob outside a server level never counts as speaking.
        if (!(mob.method_37908() instanceof class_3218 level)) {
            return false;
        }
        Long until = sayingUntil.get(mob.method_5667());
        if (until == null) {
            return false;
        }
        // Entries expire only when asked about here or on clear.
        if (level.method_8510() < until) {
            return true;
        }
        // The line has gone; don't keep the mob silent for it.
        sayingUntil.remove(mob.method_5667());
        return false;
    }
}
