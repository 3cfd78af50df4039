// Stand-in for Minecraft's DrawContext (intermediary class_332): records every text, sprite, fill and entity drawn on a screen.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

public class class_332 {
    /**
     * One draw, in screen pixels: kind is "text", "sprite", "fill" or "entity"; {@code what} is the
     * text, the texture or the entity.
     */
    public record Draw(String kind, int x, int y, int width, int height, String what, int argb) {}

    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 buffers = new class_4597.class_4598();
    private final List<Draw> draws = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public List<Draw> draws() { return List.copyOf(draws); }

    public class_4587 method_51448() { return matrices; }

    /** Entity labels and other text drawn through this context's own buffers. */
    public class_4597.class_4598 buffers() { return buffers; }

    private void record(String kind, int x, int y, int width, int height, String what, int argb) {
        Vector3f from = matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
        Vector3f to = matrices.method_23760().method_23761().transformPosition(new Vector3f(x + width, y + height, 0));
        draws.add(new Draw(kind, Math.round(from.x), Math.round(from.y),
                Math.round(to.x - from.x), Math.round(to.y - from.y), what, argb));
    }

    public void method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        record("text", x, y, font.method_1727(text), font.field_2000, text, argb);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
        method_51433(font, text.getString(), x, y, argb, shadow);
    }

    public void method_51430(class_327 font, class_5481 text, int x, int y, int argb, boolean shadow) {
        method_51433(font, class_327.flat(text), x, y, argb, shadow);
    }

    /** Centred on {@code centreX}, with a shadow. */
    public void method_27534(class_327 font, class_2561 text, int centreX, int y, int argb) {
        method_51439(font, text, centreX - font.method_27525(text) / 2, y, argb, true);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), "", argb);
    }

    /** A region of a texture, stretched to width x height. */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record("sprite", x, y, width, height, String.valueOf(texture), -1);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, int u, int v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, (float) u, (float) v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    /** A GUI sprite by id. */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        record("sprite", x, y, width, height, String.valueOf(sprite), -1);
    }

    /** drawItem: the stack's item, as a 16x16 icon. */
    public void method_51427(class_1799 stack, int x, int y) {
        record("item", x, y, 16, 16, String.valueOf(stack.method_7909()), -1);
    }

    /** A widget, recorded with its message (and whether it can be pressed) where it is drawn. */
    void widget(class_339 widget) {
        record("button", widget.method_46426(), widget.method_46427(), widget.field_22758, widget.field_22759,
                widget.method_25369().getString() + (widget.field_22763 ? "" : " (inactive)"), -1);
    }

    /** Clips later draws to the rectangle until the matching {@link #method_44380()}. */
    public void method_44379(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); }

    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("scissor stack popped past its base");
        scissors.pop();
    }

    /** An entity drawn at (x, y) at {@code size} pixels a block, in the clip rectangle if any (class_490). */
    void entity(class_1309 entity, float x, float y, float size) {
        int[] clip = scissors.isEmpty() ? null : scissors.peek();
        String what = entity.method_5864().method_40124().method_40237().method_29177() + " #" + entity.method_5628()
                + " scale " + String.format("%.1f", size)
                + (entity instanceof class_742 player ? " skin " + player.method_52814().comp_1626() : "");
        if (clip != null) record("entity", clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1], what, -1);
        else record("entity", Math.round(x), Math.round(y), 0, 0, what, -1);
    }
}
