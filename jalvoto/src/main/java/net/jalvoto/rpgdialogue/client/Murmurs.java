package net.jalvoto.rpgdialogue.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_9064;
import net.jalvoto.rpgdialogue.network.MurmurPayload;

import org.joml.Matrix4f;

/**
 * Overheard lines: a few words floating over the head of whichever entity said them.
 *
 * <p>A line arrives once and is gone once, revealed a handful of letters at a time and faded out
 * a while after its last letter.
 */
public final class Murmurs {
    /** World units per font pixel, at size one. */
    private static final float SCALE = 0.02F;

    /** How far above the attachment point a line starts. */
    private static final float CLEAR_OF_NAME = 0.6F;

    /** The colour of the letters. */
    private static final int COLOUR = 0xFFFFFF;

    /** Letters revealed per tick. */
    private static final float REVEAL_SPEED = 0.9F;

    /** How long a finished line stays before it is dropped, in ticks. */
    private static final int LINGER_AFTER = 45;
    /** Ticks a line takes to fade in, and to fade out at the end of its stay. */
    private static final int FADE_IN = 4;
    private static final int FADE_OUT = 14;

    /** How far a murmur carries, in blocks at size one. */
    private static final double LEGIBLE_WITHIN = 20.0;

    /** The longest a line gets before it wraps, in pixels. */
    private static final int WIDEST = 150;

    /** One line hanging over one speaker. */
    private static final class Overheard {
        private final Lettering written;
        /**
         * The game time the line arrived at, or 0 if there was no level then.
         */
        private final long from;
        /** The whole line, as received. */
        private final class_2561 line;
        /** How large the line is drawn and how far it carries, from 1 to 3. */
        private final float size;
        /** Whether the speaker has been told to move its mouth for this line. */
        private boolean begun;
        private int revealed;
        private int letters;
        /** The game time the last letter was revealed at, or -1 before then. */
        private long finished = -1;

        private Overheard(Lettering written, long from, class_2561 line, float size) {
            this.written = written;
            this.from = from;
            this.line = line;
            this.size = size;
        }
    }

    /** At most one line per mob: a creature that speaks again over itself says the more recent thing. */
    private static final Map<Integer, Overheard> heard = new HashMap<>();

    /** Keyed by the speaker's entity id; a newer line replaces the one before. */
    public static void receive(MurmurPayload payload, class_310 client) {
        long now = client.field_1687 == null ? 0 : client.field_1687.method_8510();
        // A new line from the same speaker replaces the old one outright and starts revealing from
        // the first letter again.
        heard.put(payload.speaker(), new Overheard(
                Lettering.of(client.field_1772, payload.line(), WIDEST), now, payload.line(),
                class_3532.method_15363(payload.size(), 1.0F, 3.0F)));
    }

    /** Drop every line. */
    public static void forget() {
        heard.clear();
    }

    public static void tick(class_310 client) {
        // With no level, lines are neither aged nor dropped.
        if (heard.isEmpty() || client.field_1687 == null) {
            return;
        }

        long now = client.field_1687.method_8510();
        Iterator<Map.Entry<Integer, Overheard>> saying = heard.entrySet().iterator();
        while (saying.hasNext()) {
            Map.Entry<Integer, Overheard> entry = saying.next();
            Overheard said = entry.getValue();

            // finished is set only once every letter is out. The line is then dropped LINGER_AFTER
            // ticks later, whether or not its speaker is still there.
            if (said.finished >= 0 && now > said.finished + LINGER_AFTER) {
                saying.remove();
                continue;
            }

            class_1297 speaker = client.field_1687.method_8469(entry.getKey());
            if (speaker == null) {
                saying.remove();
                continue;
            }

            // finished is recorded on the tick after the last letter appears, not on that tick.
            if (said.revealed >= said.written.length()) {
                if (said.finished < 0) {
                    said.finished = now;
                }
                continue;
            }

            // Clamped so the count never goes back and never passes the end. Example: arrived at
            // tick 100, at tick 104 this gives (5 × 0.9) = 4 letters, and the first letter comes
            // one tick after arrival.
            int wanted = class_3532.method_15340((int) ((now - said.from + 1) * REVEAL_SPEED), said.revealed,
                    said.written.length());
            // begin runs once per line, before the first reveal.
            if (said.revealed == 0 && wanted > 0 && !said.begun) {
                said.begun = true;
                Speech.begin(speaker, said.line);
            }
            for (int at = said.revealed; at < wanted; at++) {
                Speech.reveal(speaker, said.written.plain().charAt(at), said.letters++);
            }
            said.revealed = wanted;
        }
    }

    public static void draw(Matrix4f view, class_4184 camera) {
        if (heard.isEmpty() || view == null) {
            return;
        }

        // The pose starts from the view matrix, and every position below is taken relative to the
        // eye.
        class_4587 pose = new class_4587();
        pose.method_34425(view);

        class_310 client = class_310.method_1551();
        class_638 level = client.field_1687;
        if (level == null) {
            return;
        }
        float partialTick = client.method_60646().method_60637(false);
        long now = level.method_8510();
        class_243 eye = camera.method_19326();
        class_327 font = client.field_1772;
        class_4597.class_4598 buffers = client.method_22940().method_23000();

        for (Map.Entry<Integer, Overheard> entry : heard.entrySet()) {
            class_1297 speaker = level.method_8469(entry.getKey());
            if (speaker == null) {
                continue;
            }
            Overheard said = entry.getValue();
            // A line with no letters revealed yet is not drawn.
            if (said.revealed <= 0) {
                continue;
            }

            // Where the line rises from: the speaker's attachment point, or the top of its bounding
            // box where it has none.
            class_243 head = speaker.method_56072()
                    .method_55675(class_9064.field_47745, 0, speaker.method_5705(partialTick));
            if (head == null) {
                head = new class_243(0, speaker.method_17682(), 0);
            }

            // A larger line carries further.
            float grown = said.size;
            double carries = LEGIBLE_WITHIN * grown;
            double away = speaker.method_5707(eye);
            // Squared distances are compared. Example: size 2 carries 40 blocks, so the limit is
            // 1600.
            if (away > carries * carries) {
                continue;
            }

            // Fades in over FADE_IN ticks from arrival. going stays at 1 until FADE_OUT ticks
            // before the line is dropped. Example: finished at 200 and dropped after 245, at 238
            // it is 0.5.
            float appearing = class_3532.method_15363((now - said.from + partialTick) / FADE_IN, 0.0F, 1.0F);
            float going = said.finished < 0 ? 1.0F
                    : class_3532.method_15363((said.finished + LINGER_AFTER - now - partialTick) / FADE_OUT, 0.0F,
                            1.0F);
            int alpha = (int) (Math.min(appearing, going) * 255.0F);

            int colour = FloatingText.thinnedByDistance(alpha << 24 | COLOUR, away, carries * carries);
            // Dropping lines under alpha 8 here avoids placing ones that FloatingText.draw would
            // skip anyway.
            if (colour >>> 24 < FloatingText.FAINTEST) {
                continue;
            }

            // x and z include the attachment offset. Its height goes into bottom instead, so y is
            // the speaker's feet.
            double x = class_3532.method_16436(partialTick, speaker.field_6038, speaker.method_23317())
                    - eye.field_1352 + head.field_1352;
            double y = class_3532.method_16436(partialTick, speaker.field_5971, speaker.method_23318())
                    - eye.field_1351;
            double z = class_3532.method_16436(partialTick, speaker.field_5989, speaker.method_23321())
                    - eye.field_1350 + head.field_1350;
            float bottom = (float) head.field_1351 + CLEAR_OF_NAME + WorldText.clearanceOver(speaker);

            // Kept legible at the distance of the line's bottom edge, then grown by its size.
            float scale = grown * FloatingText.legible(SCALE, Math.sqrt(x * x + (y + bottom) * (y + bottom) + z * z));

            pose.method_22903();
            // Lift is bottom plus one scaled row. The text's last row hangs one row below the
            // origin, so this sets its bottom edge at bottom.
            pose.method_22904(x, y, z);
            // 15728880: full brightness.
            FloatingText.draw(pose, camera.method_23767(), font, said.written, said.revealed,
                    bottom + font.field_2000 * scale, scale, colour, 15728880, buffers);
            pose.method_22909();
        }
        buffers.method_22993();
    }

    private Murmurs() {
    }
}
