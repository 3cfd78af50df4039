package net.jalvoto.rpgdialogue.client;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * Where the dialogue panel comes from in a texture, in the texture's own units, scaled to
 * the size of the image actually read.
 */
public final class PanelTexture {

    /** The width of the panel's frame, in texture units. */
    public static final int BORDER = 5;

    public static final int BEVEL = 1;

    /**
     * The side of a slot's art in texture units, its frame included.
     */
    private static final int SLOT_SIZE = 18;

    /** The vanilla inventory texture. */
    static final PanelTexture INVENTORY = new PanelTexture(
        class_2960.method_60656("textures/gui/container/inventory.png"),
        256, 256, 176, 166, 80, 12, 7, 83
    );

    /** The panel texture the mod ships, which resource packs can replace. */
    static final PanelTexture OWN = new PanelTexture(
        RpgDialogue.id("textures/gui/panel.png"),
        64, 32, 32, 32, 16, 16, 32, 0
    );

    /**
     * Constructor order: texture size in units, frame size, the field's unit, and the top-left of
     * a slot's frame. INVENTORY is a 256 by 256 texture with a 176 by 166 frame.
     */
    private final class_2960 location;
    private final int width, height;
    private final int frameWidth, frameHeight;
    private final int fieldU, fieldV;
    private final int slotU, slotV;
    /** The size of the image actually read, in texels. */
    private final int texelWidth, texelHeight;

    private PanelTexture(
        class_2960 location,
        int width, int height, int frameWidth, int frameHeight,
        int fieldU, int fieldV, int slotU, int slotV
    ) {
        // Until an image is read, texels and texture units are taken as equal.
        this(location, width, height, frameWidth, frameHeight, fieldU, fieldV, slotU, slotV, width, height);
    }

    private PanelTexture(
        class_2960 location,
        int width, int height, int frameWidth, int frameHeight,
        int fieldU, int fieldV, int slotU, int slotV,
        int texelWidth, int texelHeight
    ) {
        this.location = location;
        this.width = width;
        this.height = height;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        this.fieldU = fieldU;
        this.fieldV = fieldV;

        // The top-left corner of one slot's frame, which every window is drawn from.
        this.slotU = slotU;
        this.slotV = slotV;

        // The size of the image on disk, which may differ from the units above.
        this.texelWidth = texelWidth;
        this.texelHeight = texelHeight;
    }

    /** The same panel, scaled to an image of the given size. */
    PanelTexture drawnAt(int texelWidth, int texelHeight) {
        return new PanelTexture(location, width, height, frameWidth, frameHeight,
            fieldU, fieldV, slotU, slotV, texelWidth, texelHeight);
    }

    public class_2960 location() {
        return location;
    }

    /** Converts a column in texture units to a texel column of the image read. */
    int texelU(int units) {
        // Multiplies before dividing, so on a 512-wide image unit 80 becomes texel 160. Fractions
        // truncate toward zero.
        return units * texelWidth / width;
    }

    /** The same, down the image. */
    int texelV(int units) {
        return units * texelHeight / height;
    }

    int fieldU() {
        return fieldU;
    }

    int fieldV() {
        return fieldV;
    }

    /** Fills {@code [x,y,w,h]} with the field's texel stretched across it. */
    public void fillField(class_332 g, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }

        // Only the one texel at the start of the field unit is used, even when the image is scaled
        // up.
        stretch(g, x, y, w, h, texelU(fieldU), texelV(fieldV), 1, 1);
    }

    /**
     * Draws the panel's frame around {@code [x,y,w,h]}, its {@link PanelTexture#BORDER border}
     * corners copied and its edges stretched.
     */
    public void drawFrame(class_332 g, int x, int y, int w, int h) {
        // A rectangle narrower than 2 * BORDER gives negative inner sizes. Those edges are skipped
        // by stretch, and the corners overlap.
        final int innerW = w - BORDER * 2;
        final int innerH = h - BORDER * 2;

        final int right = x + w - BORDER;
        final int bottom = y + h - BORDER;
        final int srcRight = frameWidth - BORDER;
        final int srcBottom = frameHeight - BORDER;

        // Corners
        piece(g, x, y, BORDER, BORDER, 0, 0);
        piece(g, right, y, BORDER, BORDER, srcRight, 0);
        piece(g, x, bottom, BORDER, BORDER, 0, srcBottom);
        piece(g, right, bottom, BORDER, BORDER, srcRight, srcBottom);

        // Edges
        column(g, x + BORDER, y, innerW, BORDER, fieldU, 0);
        column(g, x + BORDER, bottom, innerW, BORDER, fieldU, srcBottom);
        row(g, x, y + BORDER, BORDER, innerH, 0, fieldV);
        row(g, right, y + BORDER, BORDER, innerH, srcRight, fieldV);
    }

    /**
     * Draws an empty slot frame on the panel, from the slot art in the texture.
     */
    public void drawWindow(class_332 g, int x, int y, int w, int h) {
        // Only the slot's one-unit rim is drawn; its interior is left to whatever lies beneath.
        final int innerW = w - BEVEL * 2;
        final int innerH = h - BEVEL * 2;

        final int right = x + w - BEVEL;
        final int bottom = y + h - BEVEL;
        final int srcRight = slotU + SLOT_SIZE - BEVEL;
        final int srcBottom = slotV + SLOT_SIZE - BEVEL;
        final int innerSrcU = slotU + BEVEL;
        final int innerSrcV = slotV + BEVEL;

        // Corners
        piece(g, x, y, BEVEL, BEVEL, slotU, slotV);
        piece(g, right, y, BEVEL, BEVEL, srcRight, slotV);
        piece(g, x, bottom, BEVEL, BEVEL, slotU, srcBottom);
        piece(g, right, bottom, BEVEL, BEVEL, srcRight, srcBottom);

        // Edges
        column(g, x + BEVEL, y, innerW, BEVEL, innerSrcU, slotV);
        column(g, x + BEVEL, bottom, innerW, BEVEL, innerSrcU, srcBottom);
        row(g, x, y + BEVEL, BEVEL, innerH, slotU, innerSrcV);
        row(g, right, y + BEVEL, BEVEL, innerH, srcRight, innerSrcV);
    }

    /** A single piece of the frame, covering exactly the texels it is drawn from. */
    private void piece(class_332 g, int x, int y, int w, int h, int u, int v) {
        final int texelU = texelU(u);
        final int texelV = texelV(v);

        // The source size is the difference of the scaled ends, so five units at double size copy
        // exactly ten texels with no rounding drift.
        stretch(g, x, y, w, h, texelU, texelV, texelU(u + w) - texelU, texelV(v + h) - texelV);
    }

    /** Stretches a one-texel-wide strip of the texture across {@code [x,y,w,h]}. */
    private void column(class_332 g, int x, int y, int w, int h, int u, int v) {
        final int texelV = texelV(v);
        // The strip stays one texel wide however large the image, while its height follows the
        // scale.
        stretch(g, x, y, w, h, texelU(u), texelV, 1, texelV(v + h) - texelV);
    }

    /** Stretches a one-texel-tall strip of the texture across {@code [x,y,w,h]}. */
    private void row(class_332 g, int x, int y, int w, int h, int u, int v) {
        final int texelU = texelU(u);
        stretch(g, x, y, w, h, texelU, texelV(v), texelU(u + w) - texelU, 1);
    }

    /** One drawn rectangle, mapping {@code tw x th} texels to screen pixels. */
    private void stretch(class_332 g, int x, int y, int w, int h, int u, int v, int tw, int th) {
        if (w <= 0 || h <= 0) {
            return;
        }

        // Passing the image's texel size as the texture size makes u, v, tw and th texel
        // coordinates.
        g.method_25293(location, x, y, w, h, u, v, tw, th, texelWidth, texelHeight);
    }
}
