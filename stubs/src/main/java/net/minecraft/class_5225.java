// Stand-in for Minecraft's TextHandler (intermediary class_5225): measures and wraps styled text for class_327.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5225 {
    private final class_327 font;

    class_5225(class_327 font) { this.font = font; }

    /** The text's characters, one style each. */
    private record Styled(String text, List<class_2583> styles) {
        static Styled of(class_5348 source, class_2583 base) {
            StringBuilder text = new StringBuilder();
            List<class_2583> styles = new ArrayList<>();
            class_5223.method_27476(source, base, (at, style, codePoint) -> {
                text.appendCodePoint(codePoint);
                while (styles.size() < text.length()) styles.add(style);
                return true;
            });
            return new Styled(text.toString(), styles);
        }

        /** Characters [from, to) rebuilt as text, one piece per run of one style. */
        class_5348 slice(int from, int to) {
            class_5250 built = class_2561.method_43473();
            for (int run = from; run < to; ) {
                int end = run + 1;
                while (end < to && styles.get(end).equals(styles.get(run))) end++;
                built.method_10852(class_2561.method_43470(text.substring(run, end)).method_10862(styles.get(run)));
                run = end;
            }
            return built;
        }
    }

    /** The style of the character under {@code x}, or null past the end. */
    public class_2583 method_27489(class_2561 text, int x) {
        Styled styled = Styled.of(text, class_2583.field_24360);
        int at = x / class_327.CHAR_WIDTH;
        return x >= 0 && at < styled.text.length() ? styled.styles.get(at) : null;
    }

    /**
     * Greedy word wrap to {@code maxWidth}: lines break at the last space that fits (the space is
     * dropped), a word wider than a line is cut, and a newline always breaks. Empty text gives no lines.
     */
    public List<class_5348> method_27495(class_5348 text, int maxWidth, class_2583 style) {
        Styled styled = Styled.of(text, style);
        String all = styled.text;
        List<class_5348> lines = new ArrayList<>();
        int start = 0, lastSpace = -1;
        for (int at = 0; at < all.length(); at++) {
            char c = all.charAt(at);
            if (c == '\n') {
                lines.add(styled.slice(start, at));
                start = at + 1;
                lastSpace = -1;
                continue;
            }
            if (c == ' ') lastSpace = at;
            if (font.method_1727(all.substring(start, at + 1)) <= maxWidth) continue;
            if (lastSpace > start) {
                lines.add(styled.slice(start, lastSpace));
                start = lastSpace + 1;
            } else if (at > start) {
                lines.add(styled.slice(start, at));
                start = at;
            }
            lastSpace = -1;
        }
        if (start < all.length()) lines.add(styled.slice(start, all.length()));
        return lines;
    }
}
