// Stand-in for Minecraft's OrderedText (intermediary class_5481): text handed out one styled code point at a time.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    class_5481 field_26385 = visitor -> true;

    boolean accept(class_5224 visitor);

    /** styledForwardsVisitedString(string, style). */
    static class_5481 method_30747(String string, class_2583 style) {
        return string.isEmpty() ? field_26385 : visitor -> class_5223.method_27479(string, style, visitor);
    }
}
