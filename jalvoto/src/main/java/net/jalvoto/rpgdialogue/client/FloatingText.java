package net.jalvoto.rpgdialogue.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Text floating in the world: thinned with distance, kept legible at range, and drawn over a grey
 * plate with a soft shadow.
 */
public final class FloatingText {

    /** The faintest alpha a line is drawn at; fainter than this it is not drawn at all. */
    public static final int FAINTEST = 8;

    /**
     * The fraction of a line's range it is drawn solid out to, before {@link #thinnedByDistance}
     * begins thinning it towards nothing at the edge of range.
     */
    private static final double HELD_UNTIL = 0.65;

    /** How bright the shadow is, as a share of the colour of the letters it falls from. */
    private static final float SHADOW_SHARE = 0.25F;

    /** Share of the GUI scale, in screen pixels, a font pixel is given at least when kept legible. */
    private static final double SHARE_OF_INTERFACE = 0.5;

    /** The fewest screen pixels a font pixel is given when scaling up to stay legible. */
    private static final double FEWEST_PIXELS = 2.0;

    /** Reduce a line's opacity as the eye moves away from it, leaving its colour alone. */
    public static int thinnedByDistance(int argb, double distanceSqr, double rangeSqr) {
        // Example: range 20 blocks, so solid out to 13. At 16.5 blocks an alpha of 255 becomes 255
        // × (1 − 3.5 / 7) = 127.
        double away = Math.sqrt(distanceSqr);
        double range = Math.sqrt(rangeSqr);
        double solid = range * HELD_UNTIL;

        if (away <= solid) {
            return argb;
        }
        if (away >= range) {
            // At or past range the alpha is zero and the colour bits are kept.
            return argb & 0x00FFFFFF;
        }

        int alpha = (int) ((argb >>> 24 & 0xFF) * (1.0 - (away - solid) / (range - solid)));
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Grow a line, never shrinking it below {@code scale}, so that at {@code distance} each font pixel
     * still covers a few screen pixels under the current projection.
     */
    public static float legible(float scale, double distance) {
        class_1041 window = class_310.method_1551().method_22683();
        float focal = RenderSystem.getProjectionMatrix().m11();
        // Written as a negation, so a NaN focal length also falls back to the unchanged scale.
        if (!(focal > 0.0F && distance > 0.0 && window.method_4506() > 0)) {
            // No projection or window to measure against yet.
            return scale;
        }

        double pixelsPerBlock = focal * window.method_4506() / (2.0 * distance);
        double fewest = Math.max(SHARE_OF_INTERFACE * window.method_4495(), FEWEST_PIXELS);
        return (float) Math.max(scale, fewest / pixelsPerBlock);
    }

    /**
     * Draw {@code lines} centred over the local origin of {@code pose}, software-shadowed and
     * behind a grey plate at {@code argb} opacity.
     *
     * <p>{@code pose} must already be placed at the speaker; {@code facing} turns the text to the
     * camera. {@code argb} applies to the letters; an alpha below {@link #FAINTEST} draws nothing.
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
        draw(pose, facing, font, lines, lines, lift, scale, argb, light, buffers);
    }

    /**
     * Draw a teletype line: only as much of it as {@code revealed} letters allow is seen, and that
     * much is laid out exactly as the whole line will be, so it never shifts as letters arrive.
     */
    public static void draw(
            class_4587 pose,
            Quaternionf facing,
            class_327 font,
            Lettering written,
            int revealed,
            float lift,
            float scale,
            int argb,
            int light,
            class_4597 buffers
    ) {
        draw(pose, facing, font, written.upTo(revealed), written.upTo(written.length()),
                lift, scale, argb, light, buffers);
    }

    /**
     * Draw {@code shown}, but lay it out as {@code whole} is set: what is seen is always the whole
     * line's geometry with an end cut off.
     */
    private static void draw(
            class_4587 pose,
            Quaternionf facing,
            class_327 font,
            List<class_2561> shown,
            List<class_2561> whole,
            float lift,
            float scale,
            int argb,
            int light,
            class_4597 buffers
    ) {
        // Returns before the push, so the pose is untouched when nothing is drawn.
        if (argb >>> 24 < FAINTEST || shown.isEmpty()) {
            return;
        }

        pose.method_22903();
        pose.method_46416(0.0F, lift, 0.0F);
        pose.method_22907(facing);
        // Y is negated because font y grows downwards while world y grows upwards.
        pose.method_22905(scale, -scale, scale);
        Matrix4f where = pose.method_23760().method_23761();

        // shown may have fewer rows than whole but never more, since each row is also looked up in
        // whole.
        int rows = shown.size();
        // The block is placed by the row count of the whole text, so later rows never push earlier
        // ones up. Example: 3 rows, 9 pixels high, give top = -18, so the last row starts at the
        // origin.
        float top = -(whole.size() - 1) * (float) font.field_2000;
        float[] left = new float[rows];
        List<class_5481> shadows = new ArrayList<>(rows);
        for (int at = 0; at < rows; at++) {
            // Centred on the whole row's width, so a half-revealed row begins where the finished
            // row will.
            left[at] = -font.method_27525(whole.get(at)) / 2.0F;
            shadows.add(shadowed(shown.get(at), argb));
        }

        // The client option is scaled by the letters' alpha, so the plate fades with them.
        // Example: 0.25 at alpha 128 gives a plate alpha of 31.
        int plate = (int) (class_310.method_1551().field_1690.method_19343(0.0F)
                * ((argb >>> 24) / 255.0F) * 255.0F);
        if (plate > 0) {
            // Each row's plate reaches a pixel left of its letters; the first row's a pixel above too.
            class_4588 ground = buffers.getBuffer(class_1921.method_49046());
            for (int at = 0; at < rows; at++) {
                int across = font.method_27525(shown.get(at));
                if (across > 0) {
                    float y = top + at * font.field_2000;
                    // The plate's right edge follows the revealed width, so it grows with the
                    // letters.
                    plate(ground, where, left[at] - 1.0F, at == 0 ? y - 1.0F : y, left[at] + across,
                            y + font.field_2000, plate << 24, light);
                }
            }
        }

        // Shadows seen through walls, flushed before the letters; letters seen through and offset;
        // then the shadows once more in the normal pass.
        for (int at = 0; at < rows; at++) {
            shadow(font, shadows.get(at), left[at], top + at * font.field_2000, argb, where, buffers,
                    class_327.class_6415.field_33994, light);
        }
        // Only an immediate buffer source can be flushed here; any other kind draws its layers in
        // its own order.
        if (buffers instanceof class_4597.class_4598 source) {
            source.method_37104();
        }
        for (int at = 0; at < rows; at++) {
            font.method_30882(shown.get(at), left[at], top + at * font.field_2000, argb, false, where, buffers,
                    class_327.class_6415.field_33994, 0, light);
        }
        for (int at = 0; at < rows; at++) {
            font.method_30882(shown.get(at), left[at], top + at * font.field_2000, argb, false, where, buffers,
                    class_327.class_6415.field_33995, 0, light);
        }
        for (int at = 0; at < rows; at++) {
            shadow(font, shadows.get(at), left[at], top + at * font.field_2000, argb, where, buffers,
                    class_327.class_6415.field_33993, light);
        }

        // Pops the push above, so the caller's pose comes back as it was.
        pose.method_22909();
    }

    /** One row's shadow, a pixel down and to the right of its letters. */
    private static void shadow(class_327 font, class_5481 row, float x, float y, int argb, Matrix4f where,
            class_4597 buffers, class_327.class_6415 mode, int light) {
        font.method_22942(row, x + 1.0F, y + 1.0F, argb, false, where, buffers, mode, 0, light);
    }

    /** A grey quad behind the letters. */
    private static void plate(class_4588 into, Matrix4f where, float left, float top, float right, float bottom,
            int argb, int light) {
        into.method_22918(where, left, top, 0.0F).method_39415(argb).method_60803(light);
        into.method_22918(where, left, bottom, 0.0F).method_39415(argb).method_60803(light);
        into.method_22918(where, right, bottom, 0.0F).method_39415(argb).method_60803(light);
        into.method_22918(where, right, top, 0.0F).method_39415(argb).method_60803(light);
    }

    /**
     * Wrap {@code text} to {@code maxWidth} pixels, breaking at the last space where there is one.
     * Returns {@code [start, end)} char index spans; a space broken at belongs to neither span.
     */
    public static List<int[]> wrap(class_327 font, String text, int maxWidth) {
        List<int[]> spans = new ArrayList<>();
        int start = 0;
        int lastSpace = -1;
        for (int at = 0; at < text.length(); at++) {
            if (text.charAt(at) == ' ') {
                lastSpace = at;
            }
            // Each step measures from start through the current char, so the overflow is found at
            // the first char that does not fit.
            if (font.method_1727(text.substring(start, at + 1)) > maxWidth) {
                // A space at start itself does not count, so a row cut at a space is never empty.
                boolean onSpace = lastSpace > start;
                int cut = onSpace ? lastSpace : at;
                // A single char wider than maxWidth gets a row of its own, so the loop always
                // moves forward.
                if (cut <= start) {
                    cut = at + 1;
                }
                spans.add(new int[]{start, cut});
                // A space broken at goes into neither row. Example: with every char 6 pixels wide
                // and maxWidth 20, "ab cd" gives [0, 2) and [3, 5). Empty text gives no spans.
                start = onSpace ? cut + 1 : cut;
                lastSpace = -1;
            }
        }
        if (start < text.length()) {
            spans.add(new int[]{start, text.length()});
        }
        return spans;
    }

    /** A row's glyphs, each recoloured to the shadow shade of its own colour, or of {@code ink}. */
    private static class_5481 shadowed(class_2561 row, int ink) {
        class_5481 letters = row.method_30937();
        int plain = shade(ink);
        return sink -> letters.accept((at, style, codePoint) -> {
            class_5251 own = style.method_10973();
            // Letters with no colour of their own are shaded from the ink.
            return sink.accept(at, style.method_36139(own == null ? plain : shade(own.method_27716())), codePoint);
        });
    }

    private static int shade(int rgb) {
        // A quarter of each channel, truncated, with the alpha dropped: 0xFFFFFF becomes 0x3F3F3F.
        return ((int) (((rgb >> 16) & 0xFF) * SHADOW_SHARE)) << 16
                | ((int) (((rgb >> 8) & 0xFF) * SHADOW_SHARE)) << 8
                | (int) ((rgb & 0xFF) * SHADOW_SHARE);
    }

    private FloatingText() {
    }
}
