package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;

/**
 * How often players have spoken to each speaker.
 */
public final class DialogueMemory {

    /**
     * How often one player has spoken to a speaker, in total and on the
     * in-game day last recorded.
     */
    private record Visits(int total, long day, int today) {
        /**
         * All three fields are required when reading.
         */
        static final Codec<Visits> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("total").forGetter(Visits::total),
                Codec.LONG.fieldOf("day").forGetter(Visits::day),
                Codec.INT.fieldOf("today").forGetter(Visits::today)
        ).apply(i, Visits::new));
    }

    /** Kept on the speaker, keyed by the player who spoke to them. */
    private static IAttachmentHelper.Attached<Map<UUID, Visits>> VISITS;

    public static void bootstrap() {
        // Stored on the speaker; an entity with no data reads as the empty Map::of. VISITS is null
        // until this runs.
        VISITS = Services.ATTACHMENTS.persistent(
                RpgDialogue.id("conversation_memory"),
                Codec.unboundedMap(class_4844.field_41525, Visits.CODEC),
                Map::of, false);
    }

    /** Note that the player has spoken to this speaker once more, today. */
    public static void record(class_3222 player, class_1297 speaker) {
        long day = dayOf(speaker);
        var everyone = new HashMap<>(
                VISITS.get(speaker));
        Visits before = everyone.get(player.method_5667());
        // From (5, day 3, today 2), a visit on day 3 gives (6, 3, 3), and one on day 4 gives (6,
        // 4, 1).
        Visits now = before == null ? new Visits(1, day, 1)
                : new Visits(
                        before.total() + 1, day,
                        before.day() == day ? before.today() + 1 : 1);
        everyone.put(player.method_5667(), now);
        // Stored as an unmodifiable copy, so record always edits a fresh HashMap.
        VISITS.set(speaker, Map.copyOf(everyone));
    }

    /**
     * How often the player has spoken to this speaker, counted for the
     * current in-game day only when {@code sinceDawn}.
     */
    public static int timesSpoken(class_3222 player, class_1297 speaker,
                                  boolean sinceDawn) {
        Visits visits = VISITS.get(speaker)
                .get(player.method_5667());
        if (visits == null) return 0;
        if (!sinceDawn) return visits.total();
        // A count left from an earlier day reads as 0 without being reset.
        return visits.day() == dayOf(speaker) ? visits.today() : 0;
    }

    private static long dayOf(class_1297 speaker) {
        // Integer division by 24,000: a value of 50,000 falls in day 2.
        return speaker.method_37908().method_8532() / 24_000L;
    }

    private DialogueMemory() {
    }
}
