// Stand-in for Minecraft's MutableText (intermediary class_5250): a text whose style and siblings can be changed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings;
    private class_2583 style;

    class_5250(class_7417 content, List<class_2561> siblings, class_2583 style) {
        this.content = content;
        this.siblings = siblings;
        this.style = style;
    }

    /** of(content). */
    public static class_5250 method_43477(class_7417 content) {
        return new class_5250(content, new ArrayList<>(), class_2583.field_24360);
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    /** setStyle. */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append(text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(literal string). */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** styled(function). */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    /** fillStyle(parent). */
    public class_5250 method_27696(class_2583 parent) {
        return method_10862(style.method_27702(parent));
    }

    /** formatted(formattings...). */
    public class_5250 method_27695(class_124... formattings) {
        class_2583 s = style;
        for (class_124 f : formattings) s = s.method_27706(f);
        return method_10862(s);
    }

    /** formatted(formatting). */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_27706(formatting));
    }

    /** withColor(rgb). */
    public class_5250 method_54663(int rgb) {
        return method_10862(style.method_36139(rgb));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_5250 other && content.equals(other.content)
                && style.equals(other.style) && siblings.equals(other.siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(content.toString());
        // Style and siblings go in separate brackets here, as [style=...][siblings=...]; the game
        // writes both in one bracket separated by a comma, as [style=..., siblings=...].
        if (!style.method_10967()) b.append("[style=").append(style).append(']');
        if (!siblings.isEmpty()) b.append("[siblings=").append(siblings).append(']');
        return b.toString();
    }
}
