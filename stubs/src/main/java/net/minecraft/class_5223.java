// Stand-in for Minecraft's TextVisitFactory (intermediary class_5223): walks text code point by code point,
// applying § formatting codes.
package net.minecraft;

import java.util.Optional;

public final class class_5223 {
    private class_5223() {
    }

    /** visitFormatted(string, style, visitor): § codes change the style and are not handed out. */
    public static boolean method_27479(String text, class_2583 style, class_5224 visitor) {
        return method_27480(text, 0, style, style, visitor);
    }

    /** visitFormatted(string, startIndex, startingStyle, resetStyle, visitor). */
    public static boolean method_27480(String text, int startIndex, class_2583 startingStyle, class_2583 resetStyle,
                                       class_5224 visitor) {
        class_2583 style = startingStyle;
        int length = text.length();
        for (int i = startIndex; i < length; i++) {
            char c = text.charAt(i);
            if (c == '§') {
                if (i + 1 >= length) break;
                class_124 formatting = class_124.method_544(text.charAt(i + 1));
                if (formatting != null) {
                    style = formatting == class_124.field_1070 ? resetStyle : style.method_27707(formatting);
                }
                i++;
            } else if (Character.isHighSurrogate(c) && i + 1 < length && Character.isLowSurrogate(text.charAt(i + 1))) {
                if (!visitor.accept(i, style, Character.toCodePoint(c, text.charAt(i + 1)))) return false;
                i++;
            } else {
                // A lone surrogate is handed out as it is in this stub, whereas Minecraft hands
                // out the replacement character U+FFFD in its place.
                if (!visitor.accept(i, style, c)) return false;
            }
        }
        return true;
    }

    /** visitFormatted(visitable, style, visitor). */
    public static boolean method_27476(class_5348 text, class_2583 style, class_5224 visitor) {
        return text.method_27658((pieceStyle, piece) ->
                method_27480(piece, 0, pieceStyle, pieceStyle, visitor) ? Optional.empty() : class_5348.field_25309,
                style).isEmpty();
    }

    /** removeFormattingCodes(visitable). */
    public static String method_31402(class_5348 text) {
        StringBuilder out = new StringBuilder();
        method_27476(text, class_2583.field_24360, (index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
