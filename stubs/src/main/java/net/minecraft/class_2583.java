// Stand-in for Minecraft's Style (intermediary class_2583): colour, bold/italic/underline/strikethrough/obfuscated,
// insertion; unset values come from the parent style.
package net.minecraft;

import java.util.Objects;

/**
 * Unlike the game's Style, this stub has no click event, hover event or shadow colour, so styles
 * built or merged here never carry them.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final String insertion;
    private final class_2960 font;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       Boolean obfuscated, String insertion, class_2960 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.insertion = insertion;
        this.font = font;
    }

    public class_5251 method_10973() { return color; }
    public boolean method_10984() { return bold == Boolean.TRUE; }
    public boolean method_10966() { return italic == Boolean.TRUE; }
    public boolean method_10965() { return underlined == Boolean.TRUE; }
    public boolean method_10986() { return strikethrough == Boolean.TRUE; }
    public boolean method_10987() { return obfuscated == Boolean.TRUE; }
    public String method_10955() { return insertion; }
    /** getFont (null = default). */
    public class_2960 method_27708() { return font; }

    /** The raw, possibly unset, values (for the text codec). */
    public Boolean boldRaw() { return bold; }
    public Boolean italicRaw() { return italic; }
    public Boolean underlinedRaw() { return underlined; }
    public Boolean strikethroughRaw() { return strikethrough; }
    public Boolean obfuscatedRaw() { return obfuscated; }

    /** isEmpty. */
    public boolean method_10967() {
        return this.equals(field_24360);
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    /** withColor(formatting). */
    public class_2583 method_10977(class_124 formatting) {
        return method_27703(formatting == null ? null : class_5251.method_27718(formatting));
    }

    /** withColor(rgb). */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public class_2583 method_36140(Boolean strikethrough) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public class_2583 method_36141(Boolean obfuscated) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public class_2583 method_10975(String insertion) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    /** withFormatting(formatting): a colour sets the colour, a modifier turns itself on, RESET clears. */
    public class_2583 method_27706(class_124 formatting) {
        return switch (formatting) {
            case field_1051 -> method_36141(true);
            case field_1067 -> method_10982(true);
            case field_1055 -> method_36140(true);
            case field_1073 -> method_30938(true);
            case field_1056 -> method_10978(true);
            case field_1070 -> field_24360;
            default -> method_10977(formatting);
        };
    }

    /** withExclusiveFormatting: a colour also clears the modifiers (as § codes do). */
    public class_2583 method_27707(class_124 formatting) {
        if (formatting.method_543()) {
            // The game's Style sets the five modifiers to false for a colour code. This stub
            // leaves them unset (null), so a later withParent can still take bold or italic from a
            // parent style.
            return new class_2583(class_5251.method_27718(formatting), null, null, null, null, null, insertion, font);
        }
        return method_27706(formatting);
    }

    /** withParent: every unset value is taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) return parent;
        if (parent == field_24360) return this;
        return new class_2583(
                color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                insertion != null ? insertion : parent.insertion,
                font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font));
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, insertion, font);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        if (color != null) b.append("color=").append(color).append(',');
        if (bold != null) b.append("bold=").append(bold).append(',');
        if (italic != null) b.append("italic=").append(italic).append(',');
        if (underlined != null) b.append("underlined=").append(underlined).append(',');
        if (strikethrough != null) b.append("strikethrough=").append(strikethrough).append(',');
        if (obfuscated != null) b.append("obfuscated=").append(obfuscated).append(',');
        if (insertion != null) b.append("insertion=").append(insertion).append(',');
        if (b.length() > 1) b.setLength(b.length() - 1);
        return b.append('}').toString();
    }
}
