package net.jalvoto.rpgdialogue.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class FloatingText {

    /** Below this alpha the text is no longer worth drawing. */
    public static final int FAINTEST = 8;

    /** Up to this fraction of a range it stays fully opaque. */
    private static final double HELD_UNTIL = 0.65;

    /**
     * Solid up to {@link #HELD_UNTIL} of the range, gone at the edge of it, and fading linearly in
     * between so it never appears or vanishes suddenly.
     */
    public static int thinnedByDistance(int argb, double distanceSqr, double rangeSqr) {
        // Worked example: with a range of 20, text is solid up to 13. At 16.5 it is halfway
        // through the fade, so an alpha of 255 becomes 127.
        double away = Math.sqrt(distanceSqr);
        double range = Math.sqrt(rangeSqr);
        double solid = range * HELD_UNTIL;
        if (away <= solid) return argb;
        // Only the alpha byte is cleared and the colour is kept, so draw() turns it away through
        // FAINTEST.
        if (away >= range) return argb & 0x00ffffff;
        // This scales the incoming alpha, not 255, so a fade the caller has already applied
        // compounds with this one.
        int alpha = (int) ((argb >>> 24 & 0xff) * (1 - (away - solid) / (range - solid)));
        return alpha << 24 | argb & 0x00ffffff;
    }

    /**
     * Draws {@code lines}, centred on the point {@code lift} above the pivot, oriented with
     * {@code facing}, and leaves the pose exactly where it found it.
     */
    public static void draw(
        class_4587 pose,
        Quaternionf facing,
        class_327 font,
        List<class_2561> lines,
        float lift,
        float scale,
        int argb,
        int light,
        class_4597 buffers
    ) {
        // Both early returns come before the push, so the pose stack stays balanced.
        if (argb >>> 24 < FAINTEST || lines.isEmpty()) return;

        pose.method_22903();
        pose.method_46416(0, lift, 0);
        pose.method_22907(facing);
        // Screen coordinates run downwards, the world's do not.
        pose.method_22905(scale, -scale, scale);

        Matrix4f where = pose.method_23760().method_23761();
        // The first line starts (n - 1) line heights up, so the last line starts at the lift point
        // and earlier lines stack above it. Three lines start at -2 heights.
        float y = -(lines.size() - 1) * (float) font.field_2000;

        for (int at = 0; at < lines.size(); ++at, y += font.field_2000) {
            class_2561 line = lines.get(at);
            // Each line is centred on its own width.
            float x = -font.method_27525(line) / 2f;
            // See-through first and then normal, so the text still shows behind the speaker's
            // own model.
            font.method_30882(
                line,
                x, y,
                argb,
                false,
                where,
                buffers,
                class_327.class_6415.field_33994,
                0,
                light
            );
            font.method_30882(
                line,
                x, y,
                argb,
                false,
                where,
                buffers,
                class_327.class_6415.field_33993,
                0,
                light
            );
        }

        // This matches the push above, so the caller's pose comes back unchanged.
        pose.method_22909();
    }

    /**
     * Greedy word wrap, returning `[from, to)` spans into {@code text}.
     *
     * <p>A break falls on a space <em>between</em> two spans and belongs to neither.
     */
    public static List<int[]> wrap(class_327 font, String text, int maxWidth) {
        List<int[]> spans = new ArrayList<>();

        int start = 0;
        int lastSpace = -1;
        for (int at = 0; at < text.length(); ++at) {
            if (text.charAt(at) == ' ') lastSpace = at;
            // The whole run from start through at is measured on every step.
            if (font.method_1727(text.substring(start, at + 1)) <= maxWidth) continue;

            // A space sitting exactly at start does not count as a break.
            boolean onSpace = lastSpace > start;
            int cut = onSpace ? lastSpace : at;
            // Without a usable space the span is cut before the overflowing char. If that would
            // leave the span empty, the single char is taken alone so the loop always moves on.
            if (cut <= start) cut = at + 1; // one word, wider than the page
            spans.add(new int[] {start, cut});
            // A space cut skips the space itself. A hard cut starts the next span at the
            // overflowing char.
            start = onSpace ? cut + 1 : cut;
            lastSpace = -1;
        }
        // Empty text gives no spans at all.
        if (start < text.length()) spans.add(new int[] {start, text.length()});
        return spans;
    }

    private FloatingText() {}
}
