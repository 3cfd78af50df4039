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
import net.minecraft.class_5223;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.MurmurPayload;

/**
 * Who murmurs what to whom, and when: overheard lines near players, brush-offs, and
 * scripted lines, with the cooldowns that keep them rare.
 */
public final class MurmurManager {

    /**
     * One loader for the whole process. loader() hands out this same instance.
     */
    private static final MurmurLoader LOADER = new MurmurLoader();

    /** How far a player's ears reach. */
    public static final double EARSHOT = 16;

    /** Scan once a second. */
    private static final int INTERVAL = 20;

    /** How long a speaker stays quiet after being overheard. */
    private static final int QUIET_FOR = 500;
    /** Plus up to this many ticks, so drifting in and out of range doesn't stay tidy. */
    private static final int QUIET_SPREAD = 600;

    /** How long a player hears nothing more after a line reaches them. */
    private static final int LULL = 120;

    /**
     * Entries here and in sayingUntil are keyed by UUID and hold level-time ticks. quietUntil
     * entries leave only through clear().
     */
    private static final Map<UUID, Long> quietUntil = new HashMap<>();
    private static final Map<UUID, Long> lullUntil = new HashMap<>();

    /** Who is mid-sentence, and until when. */
    private static final Map<UUID, Long> sayingUntil = new HashMap<>();

    /** How fast the bubble reads a line out, in characters per tick, and how many ticks
     *  it lingers after the words end. */
    private static final float REVEAL_SPEED = 0.9F;
    private static final int LINGERS_FOR = 45;

    public static void init() {
        RpgDialogue.LOGGER.debug("Initialising murmurs");
    }

    public static MurmurLoader loader() {
        return LOADER;
    }

    public static void tick(MinecraftServer server) {
        // Nobody wrote an overheard file: nothing to scan for.
        if (!LOADER.anyOverheard()) return;

        // Only every 20th server tick scans. Ticks in between return at once.
        if (server.method_3780() % INTERVAL != 0) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            listen(player);
        }
    }

    /**
     * Clears the lull for one player, so the next line to them need not wait on it.
     */
    public static void forget(class_3222 player) {
        lullUntil.remove(player.method_5667());
    }

    /** Forget everyone's ears, everyone's hush, and everyone mid-sentence. */
    public static void clear() {
        quietUntil.clear();
        lullUntil.clear();
        sayingUntil.clear();
    }

    private static void listen(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 level)) return;

        // All cooldowns compare against this level's time, in ticks.
        long now = level.method_8510();

        // The player's ears rest for a lull after each line.
        if (now < lullUntil.getOrDefault(player.method_5667(), 0L)) return;

        // Copied so the shuffle works on a list of its own.
        List<class_1308> nearby = new ArrayList<>(level.method_8390(class_1308.class,
                player.method_5829().method_1014(EARSHOT), MurmurManager::couldBeOverheard));
        if (nearby.isEmpty()) return;

        // Not nearest-first, so the same speaker doesn't do all the talking.
        Collections.shuffle(nearby, new Random(now));

        // The shuffle is seeded with the level time, so players scanned on the same tick see
        // shared neighbours in the same order.
        for (class_1308 speaker : nearby) {
            // A speaker still quiet is skipped, not waited on. The next one gets a chance.
            if (now < quietUntil.getOrDefault(speaker.method_5667(), 0L)) continue;

            class_2561 line = Murmur.pick(LOADER.gather(speaker, Murmur.When.OVERHEARD),
                    new DialogueContext(player, speaker), player.method_59922());

            // Nothing fits right now: move on to whoever else is close.
            if (line == null) continue;

            say(player, speaker, line, Murmur.When.OVERHEARD, now);
            // Quiet lasts 500 ticks plus a draw bounded by 600. For example, a draw of 250 gives
            // 750 silent ticks.
            quietUntil.put(speaker.method_5667(), now + QUIET_FOR
                    + player.method_59922().method_43048(QUIET_SPREAD));
            // At most one overheard line per player per scan.
            return;
        }
    }

    /**
     * Someone turned the player down, just now.
     */
    public static void brushOff(class_3222 player, class_1308 mob) {
        // Brush-offs ignore both the player's lull and the speaker's quiet. Only a line still
        // being said holds them back.
        if (!(mob.method_37908() instanceof class_3218 level)) return;

        // Don't talk over a line still being said.
        if (isSaying(mob)) return;

        class_2561 line = Murmur.pick(LOADER.gather(mob, Murmur.When.BRUSHED_OFF),
                new DialogueContext(player, mob), player.method_59922());

        if (line == null) return;
        // say() still sets the lull and the speaking mark, but no quiet time is set.
        say(player, mob, line, Murmur.When.BRUSHED_OFF, level.method_8510());
    }

    /**
     * Goes to this one player only, and only this player's lull is set.
     */
    private static void say(class_3222 player, class_1308 speaker, class_2561 line, Murmur.When when, long now) {
        DialogueNetwork.sendTo(player, new MurmurPayload(speaker.method_5628(), line));
        saying(speaker, now, line);
        lullUntil.put(player.method_5667(), now + LULL);
    }

    private static boolean couldBeOverheard(class_1308 mob) {
        if (!mob.method_5805()) return false;
        // Skip mobs no overheard murmur covers.
        if (!LOADER.hasAnythingFor(mob, Murmur.When.OVERHEARD)) return false;
        // Sleeping mobs don't mutter.
        if (mob.method_6113()) return false;
        // A mob already in a conversation, or still finishing a line, is not picked.
        return DialogueManager.speakingTo(mob) == null && !isSaying(mob);
    }

    /**
     * A line for a character, sent to every player within earshot of it — the scripted
     * counterpart of {@link #listen}.
     */
    public static void speak(class_1297 speaker, class_2561 line, double earshot) {
        if (!(speaker.method_37908() instanceof class_3218 level)) return;
        long now = level.method_8510();
        MurmurPayload said = new MurmurPayload(speaker.method_5628(), line);
        for (class_3222 player : level.method_18456()) {
            // The comparison is squared: with earshot 16, anyone beyond 256 squared distance hears
            // nothing.
            if (player.method_5858(speaker) > earshot * earshot) continue;
            DialogueNetwork.sendTo(player, said);
            // The ears need a moment after a line, whoever said it.
            lullUntil.put(player.method_5667(), now + LULL);
        }
        // Only mobs get a speaking mark. Other speakers can be heard without one.
        if (speaker instanceof class_1308 mob) saying(mob, now, line);
    }

    /**
     * Marks the speaker as mid-sentence for as long as the bubble shows this line: the
     * reading time of its unformatted text plus the tail the bubble stays for after the
     * words end.
     */
    public static void saying(class_1308 speaker, long now, class_2561 line) {
        // Example: 28 characters / 0.9 = 31.1, cut to 31, plus 45 makes 76 ticks. Formatting adds
        // no time.
        sayingUntil.put(speaker.method_5667(), now + (long) (class_5223.method_31402(line).length()
                / REVEAL_SPEED) + LINGERS_FOR);
    }

    public static boolean isSaying(class_1308 speaker) {
        // An empty map answers before any lookup or level check.
        if (sayingUntil.isEmpty() || !(speaker.method_37908() instanceof class_3218 level)) return false;
        Long until = sayingUntil.get(speaker.method_5667());
        if (until == null) return false;
        if (level.method_8510() < until) return true;
        // An expired entry is removed on the first check after it runs out. An entry that is never
        // checked again stays until clear().
        sayingUntil.remove(speaker.method_5667());
        return false;
    }

    /**
     * Static only; never instantiated.
     */
    private MurmurManager() {}
}
