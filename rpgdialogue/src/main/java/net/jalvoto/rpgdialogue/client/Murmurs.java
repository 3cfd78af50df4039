package net.jalvoto.rpgdialogue.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
import net.minecraft.class_761;
import net.jalvoto.rpgdialogue.network.MurmurPayload;

/**
 * Murmurs, on the client's side.
 *
 * <p>A murmur is revealed letter by letter above its speaker: {@link Speech#begin} is fired with
 * its first letter and {@link Speech#reveal} with every letter, and once fully shown it lingers
 * a while and fades out.
 *
 * <p>One line per speaker: a second line from the same speaker replaces the last.
 */
public final class Murmurs {

    private static final float SCALE = 0.02f;
    /** Height above the speaker's head, in blocks. */
    private static final float LIFT = 0.78f;

    /** A muted warm grey: these are asides, and an aside does not announce itself. */
    private static final int COLOUR = 0xc9c4b6;

    /** Letters per game tick. */
    private static final float REVEAL_SPEED = 0.9f;
    /** How long an aside stays up once fully shown, in ticks. */
    private static final int LINGER_AFTER = 45;
    /**
     * Fade-in lasts 4 ticks from arrival. Fade-out ends LINGER_AFTER ticks after finishing and
     * starts 14 ticks before that.
     */
    private static final int FADE_IN = 4;
    private static final int FADE_OUT = 14;

    /** How close you have to be before the words are worth drawing. */
    private static final double LEGIBLE_WITHIN_SQR = 20.0 * 20.0;

    /** The wrapping budget, in the same units as the font's width - one line of speech, not a book. */
    private static final int WIDEST = 150;

    private static final class Overheard {

        private final Lettering written;
        private final long from;
        /** The line as received, handed to {@link Speech#begin}. */
        private final class_2561 line;

        private boolean begun;
        private int revealed;
        private int letters;
        /** -1 while it is still being said. */
        private long finished = -1;

        private Overheard(Lettering written, long from, class_2561 line) {
            this.written = written;
            this.from = from;
            this.line = line;
        }
    }

    /**
     * Keyed by the payload's speaker. A put for the same speaker replaces the old line and
     * restarts its reveal.
     */
    private static final Map<Integer, Overheard> heard = new HashMap<>();

    public static void receive(MurmurPayload payload, class_310 client) {
        // With no level, from is 0, so once a level exists the whole line is due on its first
        // tick.
        long now = client.field_1687 == null ? 0 : client.field_1687.method_8510();
        heard.put(
            payload.speaker(),
            new Overheard(
                Lettering.of(client.field_1772, payload.line(), WIDEST),
                now,
                payload.line()
            )
        );
    }

    /** Drops everything overheard. */
    public static void forget() {
        heard.clear();
    }

    public static void tick(class_310 client) {
        // While there is no level, nothing ages and nothing is dropped.
        if (heard.isEmpty() || client.field_1687 == null) return;

        long now = client.field_1687.method_8510();
        Iterator<Map.Entry<Integer, Overheard>> saying = heard.entrySet().iterator();
        while (saying.hasNext()) {
            Map.Entry<Integer, Overheard> entry = saying.next();
            Overheard said = entry.getValue();

            // Worked example: a line finished at tick 100 is removed at tick 146.
            if (said.finished >= 0 && now > said.finished + LINGER_AFTER) {
                saying.remove();
                continue;
            }

            // A speaker missing from the client level drops its line at once, with no fade.
            class_1297 speaker = client.field_1687.method_8469(entry.getKey());
            if (speaker == null) {
                saying.remove();
                continue;
            }

            // finished is stamped on the first tick that finds the line fully shown, one tick
            // after the last letter.
            if (said.revealed >= said.written.length()) {
                if (said.finished < 0) said.finished = now;
                continue;
            }

            // +1 counts the tick the line arrived on.
            int wanted = class_3532.method_15340(
                (int) ((now - said.from + 1) * REVEAL_SPEED),
                said.revealed, said.written.length()
            );

            // Begun with the first letter, so an empty line never begins.
            if (said.revealed == 0 && wanted > 0 && !said.begun) {
                said.begun = true;
                Speech.begin(speaker, said.line);
            }

            // The clamp's lower bound keeps wanted from going back. At 0.9 the arrival tick gives
            // 0 letters, the next tick 1, and 10 ticks after arrival 9.
            for (int at = said.revealed; at < wanted; ++at) {
                // letters counts letters already revealed, so it equals this letter's index in
                // plain().
                Speech.reveal(speaker, said.written.plain().charAt(at), said.letters++);
            }
            said.revealed = wanted;
        }
    }

    public static void draw(class_4587 pose, class_4184 camera) {
        if (heard.isEmpty() || pose == null) return;

        class_310 client = class_310.method_1551();
        class_638 level = client.field_1687;
        if (level == null) return;

        float partialTick = client.method_60646().method_60637(false);
        long now = level.method_8510();
        class_243 eye = camera.method_19326();

        class_327 font = client.field_1772;
        class_4597.class_4598 buffers =
            client.method_22940().method_23000();

        for (Map.Entry<Integer, Overheard> entry : heard.entrySet()) {
            class_1297 speaker = level.method_8469(entry.getKey());
            if (speaker == null) continue;

            Overheard said = entry.getValue();
            // Nothing is drawn before the first letter.
            if (said.revealed <= 0) continue;

            double away = speaker.method_5707(eye);
            // away is a squared distance, like the limit it is checked against.
            if (away > LEGIBLE_WITHIN_SQR) continue;

            // Worked example: 2 ticks after arrival this gives 0.5. A line received with no level
            // has from 0, so it appears at full strength.
            float appearing = class_3532.method_15363((now - said.from + partialTick) / FADE_IN, 0f, 1f);
            // Worked example: if finished is 100, this is 1 until tick 131, 0.5 at 138 and 0 at
            // 145.
            float going = said.finished < 0
                ? 1f
                : class_3532.method_15363(
                    (said.finished + LINGER_AFTER - now - partialTick) / FADE_OUT,
                    0f, 1f
                );
            // Whichever fade is lower wins.
            int alpha = (int) (Math.min(appearing, going) * 255);

            // The distance fade scales the alpha already combined above.
            int colour = FloatingText.thinnedByDistance(
                (alpha << 24) | COLOUR,
                away, LEGIBLE_WITHIN_SQR
            );
            // Rejected here before upTo builds any components.
            if (colour >>> 24 < FloatingText.FAINTEST) continue;

            List<class_2561> shown = said.written.upTo(said.revealed);
            if (shown.isEmpty()) continue;

            // Interpolated between last and current tick, then taken relative to the eye.
            double x = class_3532.method_16436(partialTick, speaker.field_6038, speaker.method_23317()) - eye.field_1352;
            double y = class_3532.method_16436(partialTick, speaker.field_5971, speaker.method_23318()) - eye.field_1351;
            double z = class_3532.method_16436(partialTick, speaker.field_5989, speaker.method_23321()) - eye.field_1350;

            float clear = WorldText.clearanceOver(speaker);

            // One push and pop per speaker. The buffers are flushed once, after the loop.
            pose.method_22903();
            pose.method_22904(x, y, z);
            FloatingText.draw(
                pose, camera.method_23767(), font, shown,
                speaker.method_17682() + LIFT + clear, SCALE,
                colour,
                class_761.method_23794(level, speaker.method_24515()),
                buffers
            );
            pose.method_22909();
        }
        // Draw the batched asides now.
        buffers.method_22993();
    }

    private Murmurs() {}
}
