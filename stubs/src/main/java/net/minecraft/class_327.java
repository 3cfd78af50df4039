// Stand-in for Minecraft's TextRenderer (intermediary class_327): a fixed-width font, 6 px a character, lines 9 px high.
package net.minecraft;

import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    /** Line height. */
    public final int field_2000 = 9;
    private final class_5225 handler = new class_5225(this);

    /** How text is layered when drawn in the world (TextLayerType). */
    public enum class_6415 { field_33993 /* normal */, field_33994 /* see-through */, field_33995 /* polygon offset */ }

    public int method_1727(String text) { return CHAR_WIDTH * text.codePointCount(0, text.length()); }

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    public class_5225 method_27527() { return handler; }

    /** The text wrapped to {@code width}, each line as ordered text. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        return handler.method_27495(text, width, class_2583.field_24360).stream()
                .map(line -> (class_5481) visitor -> class_5223.method_27476(line, class_2583.field_24360, visitor))
                .toList();
    }

    /** Ordered text's characters, as a string. */
    static String flat(class_5481 text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    /**
     * Draws text with a matrix: recorded in the provider when it records (the client's and the draw
     * context's do), at the top centre of the text.
     */
    public void method_30882(class_2561 text, float x, float y, int argb, boolean shadow, Matrix4f matrix,
                             class_4597 buffers, class_6415 layer, int background, int light) {
        record(text.getString(), x, y, argb, matrix, buffers);
    }

    public void method_22942(class_5481 text, float x, float y, int argb, boolean shadow, Matrix4f matrix,
                             class_4597 buffers, class_6415 layer, int background, int light) {
        record(flat(text), x, y, argb, matrix, buffers);
    }

    private void record(String flat, float x, float y, int argb, Matrix4f matrix, class_4597 buffers) {
        if (!(buffers instanceof class_4597.class_4598 recording)) return;
        Vector3f at = matrix.transformPosition(new Vector3f(x + method_1727(flat) / 2f, y, 0));
        recording.text(flat, at, argb);
    }
}
