package net.jalvoto.rpgdialogue.client;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3532;
import net.minecraft.class_5223;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5253;
import net.minecraft.class_5348;
import net.jalvoto.rpgdialogue.Config;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueTheme;

/**
 * The colour the panel is actually drawn on, measured from the texture it was cut from
 * when that texture was read, and the colours the dialogue carries to match.
 *
 * <p>Nothing here paints the panel. {@link PanelTexture} draws it by copying texels from
 * its texture. This class only knows what colour the panel's field is, so that text drawn
 * on top of it can keep the contrast it had against vanilla's panel.
 */
public final class PanelStone {

    public static final class_2960 ID = RpgDialogue.id("panel_stone");

    /** The colour the vanilla panel is drawn on, and so what the theme was tuned against. */
    public static final int VANILLA = 0xC6C6C6;

    private static final int BLACK = 0x000000;
    private static final int WHITE = 0xFFFFFF;

    /** The log of the contrast ratio black has against {@link #VANILLA}. */
    private static final double VANILLA_RANGE = Math.log(contrast(BLACK, VANILLA));

    /** How far apart two texels' channels can be and still count as the same colour. */
    private static final int SAME = 32;

    /** How many texels around the field's texel are compared with it. */
    private static final int AROUND = 1;

    private static PanelTexture texture = PanelTexture.OWN;
    private static int stone = VANILLA;
    /**
     * Keyed by the full colour, alpha included. Entries hold only for the current stone, so
     * measure clears the map whenever the stone is replaced.
     */
    private static final Int2IntOpenHashMap CARRIED = new Int2IntOpenHashMap();

    private PanelStone() {}

    /**
     * Cuts the panel out of the right piece of the texture under {@code resources}, and
     * reads off the colour behind it.
     */
    public static void measure(class_3300 resources) {
        Reading reading = choose(resources);
        int measured = reading.field();
        // Cleared before the new stone is set, or carries cached against the old stone would be
        // handed out for the new one.
        CARRIED.clear();
        texture = reading.texture();
        stone = measured;
        if (measured != VANILLA) {
            RpgDialogue.LOGGER.info("The dialogue panel is drawn on {} under these resource packs, so its colours are carried over from vanilla's {}", hex(measured), hex(VANILLA));
        }
    }

    /** The texture the panel is cut from. */
    public static PanelTexture texture() {
        return texture;
    }

    public static int stone() {
        return stone;
    }

    /**
     * The colour to use for ink that was meant to go on vanilla's panel, moved to its
     * counterpart on {@code stone} if the panel is not drawn on vanilla's colour.
     */
    public static int ink(int colour) {
        if (stone == VANILLA) return colour;
        if (CARRIED.containsKey(colour)) return CARRIED.get(colour);
        int carried = carry(colour);
        CARRIED.put(colour, carried);
        return carried;
    }

    public static DialogueTheme ink(DialogueTheme theme) {
        if (stone == VANILLA) return theme;
        // The backdrop is kept as it is; every other colour is carried.
        return new DialogueTheme(
            ink(theme.speaker()), ink(theme.body()), ink(theme.hint()), ink(theme.hintHover()),
            ink(theme.separator()), theme.backdrop(), ink(theme.link()));
    }

    /**
     * A line of text with every colour moved to its counterpart on the stone it is drawn
     * on, so that it reads the same against it as it did against vanilla's.
     */
    public static class_2561 ink(class_2561 line) {
        if (stone == VANILLA || !recoloured(line)) return line;

        class_5250 built = class_2561.method_43473();
        StringBuilder run = new StringBuilder();
        // Held in an array so the visitor lambda can replace it.
        class_2583[] runStyle = {class_2583.field_24360};

        // Consecutive code points whose inked style is equal are merged into one literal run. The
        // result is a flat sequence of literals rather than the line's own structure.
        class_5223.method_27476(line, class_2583.field_24360, (at, style, codePoint) -> {
            class_2583 inked = ink(style);
            if (!run.isEmpty() && !inked.equals(runStyle[0])) {
                built.method_10852(class_2561.method_43470(run.toString()).method_10862(runStyle[0]));
                run.setLength(0);
            }
            runStyle[0] = inked;
            run.appendCodePoint(codePoint);
            return true;
        });

        if (!run.isEmpty()) {
            built.method_10852(class_2561.method_43470(run.toString()).method_10862(runStyle[0]));
        }
        return built;
    }

    /** Whether any colour in the line would actually be moved. */
    private static boolean recoloured(class_5348 line) {
        // The visit stops at the first code point whose style changes. This relies on ink(style)
        // returning the very same instance when nothing moves, so a visit that does not complete
        // means some colour moved.
        return !class_5223.method_27476(line, class_2583.field_24360, (at, style, codePoint) -> ink(style) == style);
    }

    /** Carries a style's own colour if it has one, leaves its formatting where it was. */
    private static class_2583 ink(class_2583 style) {
        class_5251 colour = style.method_10973();
        if (colour == null) return style;
        // Forced opaque so each colour has one cache entry, then stripped, since a style's colour
        // holds no alpha.
        int carried = ink(0xFF000000 | colour.method_27716()) & 0xFFFFFF;
        // Returning the same style instance when the colour is unchanged is what recoloured tests
        // for.
        return carried == colour.method_27716() ? style : style.method_36139(carried);
    }

    /**
     * The colour with the same share of the contrast available on {@code stone} that
     * {@code colour} has against vanilla's panel, taken the same way up.
     */
    private static int carry(int colour) {
        int ink = colour & 0xFFFFFF;
        // Share of vanilla's contrast. With VANILLA's luminance about 0.565, black has a contrast
        // of about 12.3 against it. Black ink gives 1, ink equal to VANILLA gives 0, and white ink
        // gives about ln(1.71)/ln(12.3) ≈ 0.21, because contrast ignores which colour is lighter.
        double share = Math.log(contrast(ink, VANILLA)) / VANILLA_RANGE;

        // The direction is whichever of black and white has more contrast against the stone,
        // whether or not the ink was darker than vanilla's panel.
        boolean darken = contrast(BLACK, stone) >= contrast(WHITE, stone);
        double needed = Math.pow(contrast(darken ? BLACK : WHITE, stone), share);
        // Ink that already reaches the needed contrast keeps its exact colour and alpha.
        if (contrast(ink, stone) >= needed) return colour;

        double[] lab = oklab(ink);
        double stoneLightness = oklab(stone)[0];
        // The lightness is moved away from the stone. tooClose starts on the side nearer the
        // stone, and farEnough starts at lightness 0 or 1.
        double tooClose = darken ? Math.min(lab[0], stoneLightness) : Math.max(lab[0], stoneLightness);
        double farEnough = darken ? 0 : 1;
        // 24 halvings narrow the interval to under one sixteen-millionth of the lightness range,
        // well below one 8-bit step. farEnough only moves to lightnesses that passed.
        for (int step = 0; step < 24; step++) {
            double between = (tooClose + farEnough) / 2;
            if (contrast(atLightness(lab, between), stone) >= needed) farEnough = between;
            else tooClose = between;
        }
        return (colour & 0xFF000000) | atLightness(lab, farEnough);
    }

    /** Which piece of which texture ends up drawn on screen, with the colour it leaves behind. */
    private record Reading(PanelTexture texture, int field, boolean plain) {}

    /**
     * Picks the texture the panel is cut from, following the config, and falls back on the
     * mod's own texture, or on vanilla's colour when even that cannot be read.
     */
    private static Reading choose(class_3300 resources) {
        // Arrow cases do not fall through. An unreadable inventory under INVENTORY, and every AUTO
        // path that does not return, end at the OWN read below.
        switch (Config.panel()) {
            case OWN -> RpgDialogue.LOGGER.info(
                "The dialogue panel is cut from {}, because {}=own in config/{}",
                PanelTexture.OWN.location(), Config.PANEL, Config.FILE);
            case INVENTORY -> {
                Optional<Reading> inventory = read(resources, PanelTexture.INVENTORY);
                if (inventory.isPresent()) {
                    RpgDialogue.LOGGER.info(
                        "The dialogue panel is cut from the inventory texture, because {}=inventory in config/{}",
                        Config.PANEL, Config.FILE);
                    return inventory.get();
                }
            }
            case AUTO -> {
                // A pack's own panel art wins over the inventory, even a plain one.
                if (drawnByPack(resources, PanelTexture.OWN)) {
                    RpgDialogue.LOGGER.info(
                        "A resource pack draws {}, so the dialogue panel is cut from it",
                        PanelTexture.OWN.location());
                    break;
                }

                Optional<Reading> inventory = read(resources, PanelTexture.INVENTORY);
                // The inventory is taken only when its field sits in a plain area.
                if (inventory.isPresent() && inventory.get().plain()) {
                    return inventory.get();
                }
                if (inventory.isPresent()) {
                    RpgDialogue.LOGGER.info(
                        "The inventory texture under these resource packs has no plain field to cut the dialogue panel from, so it is cut from {} instead. Set {}=inventory in config/{} to use the inventory anyway",
                        PanelTexture.OWN.location(), Config.PANEL, Config.FILE);
                }
            }
        }
        // If even the mod's texture cannot be read, the panel is still cut from OWN but measured
        // as VANILLA, so no ink is moved.
        return read(resources, PanelTexture.OWN).orElse(new Reading(PanelTexture.OWN, VANILLA, true));
    }

    /** Whether a resource pack replaces the file the mod ships for this panel. */
    private static boolean drawnByPack(class_3300 resources, PanelTexture panel) {
        Optional<class_3298> drawn = resources.method_14486(panel.location());
        if (drawn.isEmpty()) return false;

        // The copy inside the mod's jar, found on the classpath.
        String shipped = "/assets/" + panel.location().method_12836() + "/" + panel.location().method_12832();
        try (
            InputStream used = drawn.get().method_14482();
            InputStream own = PanelStone.class.getResourceAsStream(shipped)
        ) {
            // With no shipped copy to compare, with a read error, or with a byte-identical copy,
            // the pack does not count as drawing the panel.
            return own != null && !Arrays.equals(used.readAllBytes(), own.readAllBytes());
        }
        catch (IOException exception) {
            return false;
        }
    }

    private static Optional<Reading> read(class_3300 resources, PanelTexture panel) {
        Optional<class_3298> resource = resources.method_14486(panel.location());
        if (resource.isEmpty()) return Optional.empty();

        try (
            InputStream stream = resource.get().method_14482();
            class_1011 image = class_1011.method_4309(stream)
        ) {
            // A pack may ship the texture at another resolution. Every texel position from here on
            // is scaled to the image actually read.
            PanelTexture drawn = panel.drawnAt(image.method_4307(), image.method_4323());
            return Optional.of(new Reading(drawn, field(image, drawn), plain(image, drawn)));
        }
        catch (IOException exception) {
            RpgDialogue.LOGGER.warn("Could not read {} to cut the dialogue panel from", panel.location(), exception);
            return Optional.empty();
        }
    }

    /** The field's colour, with its channels scaled by its opacity. */
    private static int field(class_1011 image, PanelTexture panel) {
        int abgr = image.method_4315(panel.texelU(panel.fieldU()), panel.texelV(panel.fieldV()));
        // Channels are scaled by opacity as if the texel lay over black. An alpha of 128 turns a
        // channel of 200 into about 100.
        double opacity = class_5253.class_8045.method_48342(abgr) / 255.0;
        return (channel(class_5253.class_8045.method_48345(abgr) * opacity) << 16)
            | (channel(class_5253.class_8045.method_48346(abgr) * opacity) << 8)
            | channel(class_5253.class_8045.method_48347(abgr) * opacity);
    }

    /**
     * Whether the field is opaque and at least half the texels around it are close to its
     * colour.
     */
    private static boolean plain(class_1011 image, PanelTexture panel) {
        int field = image.method_4315(panel.texelU(panel.fieldU()), panel.texelV(panel.fieldV()));
        if (class_5253.class_8045.method_48342(field) != 0xFF) return false;

        // The square spans AROUND units on each side of the field unit, converted to texels and
        // clipped to the image. At the texture's own size it is 3 by 3, and at double size it is 6
        // by 6.
        int left = Math.max(0, panel.texelU(panel.fieldU() - AROUND));
        int right = Math.min(image.method_4307(), panel.texelU(panel.fieldU() + 1 + AROUND));
        int top = Math.max(0, panel.texelV(panel.fieldV() - AROUND));
        int bottom = Math.min(image.method_4323(), panel.texelV(panel.fieldV() + 1 + AROUND));

        int same = 0;
        for (int u = left; u < right; u++) for (int v = top; v < bottom; v++) {
            int texel = image.method_4315(u, v);
            if (class_5253.class_8045.method_48342(texel) == 0xFF
                && Math.abs(class_5253.class_8045.method_48345(texel) - class_5253.class_8045.method_48345(field)) <= SAME
                && Math.abs(class_5253.class_8045.method_48346(texel) - class_5253.class_8045.method_48346(field)) <= SAME
                && Math.abs(class_5253.class_8045.method_48347(texel) - class_5253.class_8045.method_48347(field)) <= SAME) same++;
        }
        // The field texel lies inside the square and counts. At 3 by 3, five of the nine texels
        // must match.
        return same * 2 >= (right - left) * (bottom - top);
    }

    private static int channel(double value) {
        // Rounds to the nearest value and clamps to 0–255, so encoded values slightly out of range
        // still fit a channel.
        return class_3532.method_15340((int) Math.round(value), 0, 255);
    }

    private static String hex(int colour) {
        return String.format("#%06X", colour & 0xFFFFFF);
    }

    private static double contrast(int one, int other) {
        double a = luminance(one);
        double b = luminance(other);
        // Ranges from 1 for equal luminance up to 21 for black against white.
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int rgb) {
        return 0.2126 * linear(rgb >> 16 & 0xFF)
            + 0.7152 * linear(rgb >> 8 & 0xFF)
            + 0.0722 * linear(rgb & 0xFF);
    }

    private static double linear(int channel) {
        double value = channel / 255.0;
        // sRGB decoding to linear light; encoded is its inverse.
        return value <= 0.04045 ? value / 12.92 : Math.pow((value + 0.055) / 1.055, 2.4);
    }

    private static int encoded(double light) {
        double value = class_3532.method_15350(light, 0.0, 1.0);
        value = value <= 0.0031308 ? value * 12.92 : 1.055 * Math.pow(value, 1 / 2.4) - 0.055;
        return channel(value * 255);
    }

    private static double[] oklab(int rgb) {
        // OKLab from linear sRGB. Index 0 is lightness, and 1 and 2 are the colour axes; light
        // reverses it back to linear sRGB.
        double r = linear(rgb >> 16 & 0xFF);
        double g = linear(rgb >> 8 & 0xFF);
        double b = linear(rgb & 0xFF);

        double l = Math.cbrt(0.4122214708 * r + 0.5363325363 * g + 0.0514459929 * b);
        double m = Math.cbrt(0.2119034982 * r + 0.6806995451 * g + 0.1073969566 * b);
        double s = Math.cbrt(0.0883024619 * r + 0.2817188376 * g + 0.6299787005 * b);

        return new double[] {
            0.2104542553 * l + 0.7936177850 * m - 0.0040720468 * s,
            1.9779984951 * l - 2.4285922050 * m + 0.4505937099 * s,
            0.0259040371 * l + 0.7827717662 * m - 0.8086757660 * s
        };
    }

    private static double[] light(double lightness, double a, double b) {
        double l = lightness + 0.3963377774 * a + 0.2158037573 * b;
        double m = lightness - 0.1055613458 * a - 0.0638541728 * b;
        double s = lightness - 0.0894841775 * a - 1.2914855480 * b;

        l = l * l * l;
        m = m * m * m;
        s = s * s * s;

        return new double[] {
            4.0767416621 * l - 3.3077115913 * m + 0.2309699292 * s,
            -1.2684380046 * l + 2.6097574011 * m - 0.3413193965 * s,
            -0.0041960863 * l - 0.7034186147 * m + 1.7076147010 * s
        };
    }

    private static boolean onScreen(double[] light) {
        for (double channel : light) {
            // The tolerance lets colours that the matrices return slightly past 0 or 1 still count
            // as on screen.
            if (channel < -0.000001 || channel > 1.000001) return false;
        }
        return true;
    }

    /**
     * The colour with this lightness and this hue, its own chroma shrunk until it fits on
     * screen. Shrinking rather than clipping keeps it the same hue at a different light.
     */
    private static int atLightness(double[] lab, double lightness) {
        double[] light = light(lightness, lab[1], lab[2]);
        // Chroma scale 0 is a gray, and kept stays on the on-screen side. Twenty halvings fix the
        // scale to about one millionth.
        if (!onScreen(light)) {
            double kept = 0;
            double lost = 1;
            for (int step = 0; step < 20; step++) {
                double between = (kept + lost) / 2;
                if (onScreen(light(lightness, lab[1] * between, lab[2] * between))) kept = between;
                else lost = between;
            }
            light = light(lightness, lab[1] * kept, lab[2] * kept);
        }
        return (encoded(light[0]) << 16) | (encoded(light[1]) << 8) | encoded(light[2]);
    }
}
