package net.jalvoto.rpgdialogue.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_5223;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

/**
 * One dialogue line, laid out once.
 *
 * <p>The line is wrapped with the font's own splitter, flattened into plain text plus one style
 * per character, and rebuilt - styles and all - as a prefix of itself for any length asked of it,
 * so it can be revealed letter by letter without losing its colours.
 */
public final class Lettering {

    public static final Lettering NOTHING = new Lettering(List.of());

    private final List<Row> rows;
    private final String plain;
    private final int length;

    /**
     * @param maxWidth the width to wrap to, in font units
     */
    public static Lettering of(class_327 font, class_5348 line, int maxWidth) {
        List<Row> rows = new ArrayList<>();
        // Wrapping happens only here. upTo just slices the stored rows.
        for (class_5348 row : font.method_27527().method_27495(line, maxWidth, class_2583.field_24360)) {
            rows.add(Row.of(row));
        }
        // Text with no rows shares NOTHING, whose length is 0 and whose upTo is always empty.
        return rows.isEmpty() ? NOTHING : new Lettering(List.copyOf(rows));
    }

    private Lettering(List<Row> rows) {
        this.rows = rows;
        StringBuilder plain = new StringBuilder();
        for (Row row : rows) plain.append(row.text);
        this.plain = plain.toString();
        // length counts chars, not code points, which matches the plain().charAt indices that
        // Murmurs walks.
        length = plain.length();
    }

    public int length() {
        return length;
    }

    public int rows() {
        return rows.size();
    }

    /** The line, laid out and unstyled - where the letters handed to {@code Speech.reveal} come from. */
    public String plain() {
        return plain;
    }

    /**
     * The first {@code characters} letters, row by row in {@link #of}'s layout; rows not yet
     * reached are left out.
     */
    public List<class_2561> upTo(int characters) {
        List<class_2561> shown = new ArrayList<>(rows.size());
        // Worked example: with rows of 5 and 4 chars, upTo(7) gives the first row whole and 2
        // chars of the second. upTo(0) gives an empty list.
        int left = characters;
        for (Row row : rows) {
            if (left <= 0) break;
            shown.add(row.upTo(Math.min(left, row.length())));
            left -= row.length();
        }
        return shown;
    }

    private record Row(String text, List<class_2583> styles) {

        private static Row of(class_5348 row) {
            StringBuilder text = new StringBuilder();
            List<class_2583> styles = new ArrayList<>();

            // One style per char, so a code point written as two chars gets its style on both.
            class_5223.method_27476(row, class_2583.field_24360, (at, style, codePoint) -> {
                text.appendCodePoint(codePoint);
                while (styles.size() < text.length()) styles.add(style);
                return true;
            });

            return new Row(text.toString(), List.copyOf(styles));
        }

        private int length() {
            return text.length();
        }

        /** {@code characters} deep, in the styles it was written with, with runs where they agree. */
        private class_2561 upTo(int characters) {
            class_5250 built = class_2561.method_43473();
            int from = 0;
            while (from < characters) {
                class_2583 style = styles.get(from);
                int to = from + 1;
                while (to < characters && styles.get(to).equals(style)) ++to;
                built.method_10852(class_2561.method_43470(text.substring(from, to)).method_10862(style));
                from = to;
            }
            return built;
        }
    }
}
