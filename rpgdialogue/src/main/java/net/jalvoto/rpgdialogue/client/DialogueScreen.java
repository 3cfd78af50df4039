package net.jalvoto.rpgdialogue.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5244;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueDisplay;
import net.jalvoto.rpgdialogue.dialogue.DialogueOption;
import net.jalvoto.rpgdialogue.dialogue.DialoguePortrait;
import net.jalvoto.rpgdialogue.dialogue.DialoguePosable;
import net.jalvoto.rpgdialogue.dialogue.DialogueSounds;
import net.jalvoto.rpgdialogue.dialogue.DialogueTheme;
import net.jalvoto.rpgdialogue.dialogue.Voices;
import net.jalvoto.rpgdialogue.network.CloseDialoguePayload;
import net.jalvoto.rpgdialogue.network.DialogueClosedPayload;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.OpenDialoguePayload;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Minecraft-style RPG dialogue screen drawn from the stock inventory texture: sliced panel,
 * an inset slot window holding a model of the speaker, a speaker label and body text, and
 * a compact choice list whose answer is sent as {@link DialogueClosedPayload} to the server.
 */
public class DialogueScreen extends class_437 {

    private static final class_2960 PANEL = class_2960.method_60656("textures/gui/container/inventory.png");

    private static final int BORDER = 5;
    private static final int PANEL_SRC_RIGHT = 171;   // right margin edge in the source texture
    private static final int PANEL_SRC_BOTTOM = 161;
    private static final int CLEAN_U = 80;            // always-blank field -> empty viewport fill
    private static final int CLEAN_V = 12;
    private static final int SLOT_U = 7;              // inset slot border, stretched around the portrait
    private static final int SLOT_V = 83;
    private static final int SLOT_SIZE = 18;
    private static final int BEVEL = 1;
    private static final int PANEL_MAX_WIDTH = 420;
    private static final int PANEL_BOTTOM_MARGIN = 20;

    private static final int WINDOW_INSET = 3;
    private static final int WINDOW_SIZE = SLOT_SIZE * 4; // 72px
    private static final int MIN_PANEL_HEIGHT = 88;
    private static final int TEXT_GAP = 8;

    private static final int SEPARATOR_Y = 14;   // between the speaker name and the body
    private static final int BODY_TOP = 20;
    private static final int ROW_GAP = 8;        // space between the text and the choice rows
    private static final int ROW_SPACING = 3;
    private static final String MARKER = "» ";
    private static final int MAX_VISIBLE_ROWS = 5;
    private static final String MORE_ABOVE = "▲";
    private static final String MORE_BELOW = "▼";

    private static final List<class_2561> CONTINUE = List.of(class_2561.method_43470("…"));

    /** Keyboard picking — only as many rows get a number. */
    private static final int NUMBERED_ROWS = Math.min(MAX_VISIBLE_ROWS, 9);
    private static final float SETTLE_TICKS = 2;

    private static final float RISE_TICKS = 3;
    private static final float FALL_TICKS = 2;
    private static final float HEIGHT_TICKS = 3;

    private final class_2960 dialogue;
    private final DialogueDisplay display;
    private final List<DialogueOption> choices;
    private final List<class_2561> labels;   // cached: rows() is asked all frame long
    private final int speakerEntity;

    private class_1309 portrait;
    private DialoguePortrait pose;      // the authored portrait settings, or LIVE
    private float portraitScale = -1;   // the pinned scale or the fitted one; -1 until first asked

    /**
     * Opens the screen for a payload. A screen already standing is replaced, and the new one
     * starts its height animation at the old one's size.
     */
    public static void receiveOpen(OpenDialoguePayload payload, class_310 client) {
        // A replacement takes over the standing screen's height, so the panel grows or shrinks
        // instead of snapping.
        DialogueScreen standing = client.field_1755 instanceof DialogueScreen open ? open : null;
        // Only a fresh conversation slides in; a standing payload or an already-open screen does not.
        boolean arriving = !payload.standing() && standing == null;
        DialogueScreen next = new DialogueScreen(payload.dialogue(), payload.display(), payload.choices(), payload.portraitEntity(), arriving);
        if (standing != null) next.takeHeightFrom(standing);
        client.method_1507(next);
    }

    /** Closes the screen only if it shows the dialogue the payload names. */
    public static void receiveClose(CloseDialoguePayload payload, class_310 client) {
        // A close for another dialogue is ignored.
        if (client.field_1755 instanceof DialogueScreen open && open.dialogue.equals(payload.dialogue())) {
            open.interrupted();
        }
    }

    /** Index into {@link DialogueDisplay#pages} — which page is on screen. */
    private int page;
    /** Characters of the current page revealed so far. */
    private int revealedChars;
    /** Letters handed to {@link Speech} on the current page. */
    private int letters;
    /** Which page {@link #letters} is counting (−1 = not yet begun). */
    private int begunPage = -1;
    /** Highlighted choice row; moved with the arrow keys. */
    private int selected = -1;
    /** First visible row once the choices outgrow {@link #MAX_VISIBLE_ROWS}. */
    private int scroll;
    /** The choice picked, or {@link DialogueClosedPayload#NO_CHOICE}. */
    private int chosen = DialogueClosedPayload.NO_CHOICE;
    /** Set once the server has been told — never report twice. */
    private boolean reported;
    private int hoveredRow = -1;

    /** Age of this screen, summed from the render frames' partial ticks. */
    private float now;
    /** Whether the panel slides in over {@link #RISE_TICKS}. */
    private final boolean arriving;
    /** Moment the slide down began; the screen closes once it has finished. */
    private float leftAt = -1;
    /** How opaque the screen was the instant it left — the fall picks up where the rise did. */
    private float leftFrom = 1;
    private int slide;

    /** Body text, set in the real font, broken to the window's width, one per page. */
    private List<Lettering> pageText = List.of();
    /** Panel height wanted by each page. */
    private List<Integer> pageHeights = List.of();
    private int laidOutWidth = -1;

    private int heightFrom = -1;
    private float heightAt;

    /** The choice labels' widest width, measured once. */
    private int widestChoice = -1;

    public DialogueScreen(class_2960 dialogue, DialogueDisplay display,
                          List<DialogueOption> choices, int speakerEntity,
                          boolean arriving) {
        // Without a speaker, the title falls back to a stock text.
        super(display.speaker().orElse(class_5244.field_39003));
        this.dialogue = dialogue;
        this.display = display;
        this.choices = List.copyOf(choices);
        this.labels = this.choices.stream().map(DialogueOption::label).toList();
        this.speakerEntity = speakerEntity;
        this.arriving = arriving;
    }

    @Override
    protected void method_25426() {
        // Initialisation may run again on resize, but the portrait entity is built only once.
        if (portrait == null && field_22787 != null && field_22787.field_1687 != null) {
            // No portrait is shown unless one is authored or a speaker entity id was sent.
            if (display.portrait().isPresent() || speakerEntity >= 0) {
                pose = display.portrait().orElse(DialoguePortrait.LIVE);
                Optional<class_1299<?>> named = pose.entity();
                portrait = named.isPresent() ? standIn(named.get()) : theSpeakerThemselves();
            }
        }
    }

    /** Builds the authored stand-in entity; a type that is not a living entity is refused with a warning. */
    private class_1309 standIn(class_1299<?> type) {
        class_1297 made = type.method_5883(field_22787.field_1687);
        if (made instanceof class_1309 body) return body;
        RpgDialogue.LOGGER.warn("Dialogue {} wants a portrait of {}, which is not a living entity",
                dialogue, type.method_40124().method_40237().method_29177());
        return null;
    }

    private class_1309 theSpeakerThemselves() {
        class_1297 actor = field_22787.field_1687.method_8469(speakerEntity);
        return actor instanceof class_1309 living ? living : null;
    }

    @Override
    public void method_25393() {
        if (leaving()) {
            // The override is bypassed here because it would only restart the slide. The screen is
            // really removed only once the fall has run its FALL_TICKS.
            if (now - leftAt >= FALL_TICKS) super.method_25419(); // gone, and not before
            return;
        }
        int length = currentPageLength();
        // An instant page counts as revealed in full at once, so it returns here before any letter
        // is voiced.
        if (revealed() >= length) return;
        // The page index only grows, so a page that has not begun yet always differs from
        // begunPage. Its letter count restarts at zero.
        if (begunPage != page) {
            // A new page starts speaking from its first letter.
            begunPage = page;
            letters = 0;
            // The speaker is looked up by id each time and may be null.
            Speech.begin(theSpeakerThemselves(), display.pages().get(page));
        }
        // Reveal up to revealSpeed letters per tick, voicing each one.
        int target = Math.min(length, revealedChars + display.revealSpeed());
        String flat = flat();
        for (int i = revealedChars; i < target; i++) {
            Speech.reveal(theSpeakerThemselves(), flat.charAt(i), letters++);
        }
        revealedChars = target;
    }

    @Override
    public boolean method_25421() {
        // The world keeps running behind the conversation.
        return false;
    }

    @Override
    public boolean method_25422() {
        // Once reported, escape always closes. Otherwise a non-dismissible screen closes on escape
        // only after its last page is fully shown and no choice is pending.
        if (reported) return true;
        if (display.dismissible()) return true;
        // A pending choice can't be escaped.
        if (choosing()) return false;
        return onLastPage() && fullyRevealed();
    }

    private void playMove() {
        if (field_22787 == null) return;
        // Without authored sounds, the default option sound plays at pitch 1 and volume 0.55.
        var spec = display.sounds();
        field_22787.method_1483().method_4873(class_1109.method_4757(
                spec.map(DialogueSounds::move).orElseGet(Voices.OPTION),
                spec.map(DialogueSounds::pitch).orElse(1F),
                spec.map(DialogueSounds::volume).orElse(0.55F)));
    }

    private void select(int row) { selected = row; keepSelectedVisible(); }

    private void ensureSelection() {
        int n = rows().size();
        if (n == 0) return;
        if (selected < 0 || selected >= n) select(0);
    }

    /** Arrow keys wrap: stepping off either end lands on the other. */
    private void moveSelection(int delta) {
        int n = rows().size();
        if (n == 0) return;
        // floorMod wraps negative steps. With 4 rows and row 0 selected, a step of -1 gives -1,
        // which becomes row 3.
        lightUp(Math.floorMod(steppedTo(delta), n));
    }

    /** A wheel clicks and stops at the ends. */
    private void rollSelection(int delta) {
        int n = rows().size();
        if (n == 0) return;
        // The wheel clamps instead, so with 4 rows a step down from row 3 stays on row 3.
        lightUp(class_3532.method_15340(steppedTo(delta), 0, n - 1));
    }

    private int steppedTo(int delta) {
        // With nothing selected, stepping down lands on the first row and stepping up lands on the
        // last.
        return selected >= 0 ? selected + delta : (delta > 0 ? 0 : rows().size() - 1);
    }

    private void lightUp(int row) {
        // Moving onto the row that is already selected plays no sound.
        if (row == selected) return;
        select(row);
        playMove();
    }

    private List<class_2561> rows() {
        // While earlier pages are done, the single continue row shows. The choices appear only on
        // the fully revealed last page. Every other state has no rows.
        if (turningPages()) return CONTINUE;
        return choosing() ? labels : List.of();
    }

    private int selectedRow() { return rows().isEmpty() ? -1 : selected; }
    private int visibleRows() { return Math.min(rows().size(), MAX_VISIBLE_ROWS); }
    private int furthestScroll() { return Math.max(0, rows().size() - MAX_VISIBLE_ROWS); }

    private int scrollOffset() {
        // Clamped on read, so a shrunken row list never leaves a stale offset.
        return class_3532.method_15340(scroll, 0, furthestScroll());
    }

    private void keepSelectedVisible() {
        // The scroll follows the selection by the least amount. With 5 visible rows, selected 7
        // and scroll 0, the scroll becomes 3, showing rows 3 to 7.
        if (selected < scroll) scroll = selected;
        else if (selected >= scroll + MAX_VISIBLE_ROWS) scroll = selected - MAX_VISIBLE_ROWS + 1;
        scroll = scrollOffset(); // never past the last full window of rows
    }

    /** Relaid only when the window's width moves — never per frame. */
    private void layOut() {
        int width = textWidth();
        // Both lists and laidOutWidth change together, so a width match means the cached pages are
        // current.
        if (laidOutWidth == width) return;
        List<Lettering> pages = display.pages().stream()
                .map(paragraph -> Lettering.of(field_22793, paragraph, width))
                .toList();
        List<Integer> heights = new ArrayList<>();
        int last = pages.size() - 1;
        for (int i = 0; i < pages.size(); i++) {
            // Only the page that opens the choices makes room for a list; the others hold the continue row.
            int rows = (i == last) ? Math.min(choices.size(), MAX_VISIBLE_ROWS) : 1;
            heights.add(panelHeightFor(pages.get(i).rows(), rowsHeight(Math.max(1, rows))));
        }
        pageText = pages;
        pageHeights = List.copyOf(heights);
        laidOutWidth = width;
    }

    /** Starts the height animation at the size of the screen this one replaces. */
    private void takeHeightFrom(DialogueScreen standing) {
        heightFrom = standing.panelHeight();
        // Time starts at 0 because the new screen's age also starts at 0.
        heightAt = 0;
    }

    private int panelHeight() {
        int wanted = wantedHeight();
        if (heightFrom < 0) return wanted;
        // The height eases from heightFrom to the page's wanted height over HEIGHT_TICKS. From 88
        // to 126, halfway through gives an eased 0.875, so 88 + 0.875 × 38 rounds to 121.
        float progress = easeOut(class_3532.method_15363((now - heightAt) / HEIGHT_TICKS, 0F, 1F));
        return Math.round(class_3532.method_16439(progress, heightFrom, wanted));
    }

    private int wantedHeight() {
        // page only grows while there are later pages, so it stays a valid index into pageHeights.
        return pageHeights.isEmpty() ? MIN_PANEL_HEIGHT : pageHeights.get(page);
    }

    private int panelHeightFor(int bodyLines, int contentHeight) {
        // Body lines take one pixel of leading each, without the last one. With a line height of
        // 9, three lines take 3 × 10 − 1 = 29.
        int body = bodyLines * (field_22793.field_2000 + 1) - 1;
        // The trailing 2 matches the 2-pixel gap rowY leaves under the rows. With a line height of
        // 9, 3 lines and 1 row: 20 + 29 + 8 + 9 + 2 = 68, plus 10 of border is 78, which is raised
        // to the 88 minimum.
        int inner = BODY_TOP + body + ROW_GAP + contentHeight + 2;
        return Math.max(MIN_PANEL_HEIGHT, inner + 2 * BORDER);
    }

    /**
     * Spacing comes between rows only. With a line height of 9, 5 rows take 5 × 12 − 3 = 57.
     */
    private int rowsHeight(int rows) { return rows * (field_22793.field_2000 + ROW_SPACING) - ROW_SPACING; }

    /** Width of the body text column. */
    private int textWidth() {
        int gap = 2 * BORDER;
        // The column keeps BORDER + 2 pixels clear on the right. A 420-wide panel gives 420 − 10 −
        // 2 − 3 − 72 − 8 = 325.
        return panelWidth() - gap - 2 - WINDOW_INSET - WINDOW_SIZE - TEXT_GAP;
    }

    private int panelWidth() {
        // This keeps 20 pixels free on each side. A 300-wide screen gives a 260-wide panel, and
        // wide screens stop at 420.
        return Math.min(PANEL_MAX_WIDTH, field_22789 - 40);
    }

    private int innerBottom() { return field_22790 - PANEL_BOTTOM_MARGIN + slide - BORDER; } // slides down offscreen when gone

    private int textLeft() {
        return (field_22789 - panelWidth()) / 2 + BORDER + WINDOW_INSET + WINDOW_SIZE + TEXT_GAP;
    }

    private boolean leaving() { return leftAt >= 0; }

    /** 0..1 visibility: rising while arriving, falling while leaving. */
    private float transition() {
        // leftFrom lets a close during the rise fall from where it was. Leaving at 0.5 gives 0.25
        // after one of the two fall ticks.
        if (leaving()) return leftFrom * (1 - class_3532.method_15363((now - leftAt) / FALL_TICKS, 0F, 1F));
        return arriving ? class_3532.method_15363(now / RISE_TICKS, 0F, 1F) : 1F;
    }

    private int slideFor(float progress, int panelHeight) {
        // At progress 0 the panel sits a full height plus its bottom margin lower, entirely below
        // the screen edge. At progress 1 it sits in place.
        return Math.round((1 - easeOut(progress)) * (panelHeight + PANEL_BOTTOM_MARGIN));
    }

    private static float easeOut(float t) {
        float u = 1 - t;
        // This is a cubic ease-out, so t = 0.5 gives 1 − 0.125 = 0.875.
        return 1 - u * u * u;
    }

    /** The translucent backdrop fades with the panel. */
    private static int fade(int color, float alpha) {
        // Only the alpha byte is scaled and the colour bytes are kept. An alpha of 128 at 0.5
        // becomes 64.
        return Math.round((color >>> 24) * class_3532.method_15363(alpha, 0F, 1F)) << 24 | (color & 0x00FFFFFF);
    }

    private Lettering written() {
        layOut();
        return pageText.get(page);
    }

    private String flat() { return written().plain(); }
    private int currentPageLength() { return written().length(); }

    private int revealed() { return alreadyRead() ? currentPageLength() : revealedChars; }

    /** A reveal speed of 64 or more shows the page at once. */
    private boolean alreadyRead() { return display.revealSpeed() >= DialogueDisplay.MAX_REVEAL_SPEED; }
    private boolean fullyRevealed() { return revealed() >= currentPageLength(); }
    private boolean onLastPage() { return page >= display.pageCount() - 1; }
    private boolean choosing() { return !choices.isEmpty() && onLastPage() && fullyRevealed(); }

    private int rowY(int row) {
        // Rows stack up from 2 pixels above the inner bottom edge, so the lowest visible row
        // always sits at the same height.
        return innerBottom() - 2 - rowsHeight(visibleRows()) + row * (field_22793.field_2000 + ROW_SPACING);
    }

    /** The one extra row that turns pages — the choice rows are never burdened with it. */
    private boolean turningPages() { return fullyRevealed() && !onLastPage(); }

    private static String number(int row) { return (row + 1) + " "; }

    /** Marker, the optional "N " number, then the label — hit-testing uses the same indent as the draw. */
    private int rowIndent() {
        int indent = field_22793.method_1727(MARKER);
        if (!choosing()) return indent;
        int digits = 0;
        // The number column is as wide as the widest numbered visible row, so all labels start at
        // one x. The marker's width is reserved even on rows that don't draw it, so a label does
        // not shift when selected.
        for (int row = 0; row < Math.min(visibleRows(), NUMBERED_ROWS); row++) {
            digits = Math.max(digits, field_22793.method_1727(number(row)));
        }
        return indent + digits;
    }

    /** Measured once: the choice labels never change under an open screen. */
    private int widestRow() {
        if (turningPages()) return field_22793.method_27525(CONTINUE.get(0));
        // The cached value is measured from labels only and is never used for the continue row.
        if (widestChoice < 0) {
            int widest = 0;
            for (class_2561 label : labels) widest = Math.max(widest, field_22793.method_27525(label));
            widestChoice = widest;
        }
        return widestChoice;
    }

    /** Choice rows are right-aligned in the text column, never left of it. */
    private int rowsLeft() {
        // A label wider than the column starts at the column's left edge rather than spilling past
        // it.
        return Math.max(textLeft(), textLeft() + textWidth() - rowIndent() - widestRow());
    }

    private int rowAt(double mouseX, double mouseY) {
        List<class_2561> rows = rows();
        if (rows.isEmpty()) return -1;
        layOut(); // before offsetting: on a resize the count can drop under the current scroll
        int left = rowsLeft();
        int indent = rowIndent();
        int offset = scrollOffset();
        for (int row = 0; row < visibleRows(); row++) {
            int index = offset + row;
            int y = rowY(row);
            int right = left + indent + field_22793.method_27525(rows.get(index));
            // A pixel of slack above the row.
            if (mouseX >= left && mouseX <= right && mouseY >= y - 1 && mouseY <= y + field_22793.field_2000) {
                return index;
            }
        }
        return -1;
    }

    private void advance() {
        // Nothing advances until the screen has settled.
        if (now < SETTLE_TICKS) return;
        if (!fullyRevealed()) {
            revealedChars = currentPageLength();
            return;
        }
        if (rows().isEmpty()) {
            method_25419();
            return;
        }
        // The first confirm only highlights a row.
        if (selectedRow() < 0) {
            ensureSelection();
            return;
        }
        activate(selectedRow());
    }

    private void activate(int row) {
        if (turningPages()) {
            // Animate the height towards the next page's.
            heightFrom = panelHeight();
            heightAt = now;
            page++;
            // With revealedChars back at 0 and begunPage behind page, the next tick begins speech
            // for the new page.
            revealedChars = 0;
            return;
        }
        choose(row);
    }

    private void choose(int row) {
        if (reported) return;
        chosen = row;
        // A choice that opens another screen is reported without closing this one.
        if (choices.get(row).opensScreen()) {
            reported = true;
            DialogueNetwork.sendToServer(new DialogueClosedPayload(dialogue, row));
        } else {
            method_25419();
        }
    }

    /** 0-based option for the top-row digit or numpad digit, else −1. */
    private static int numberedRow(int keyCode) {
        // NUMBERED_ROWS is 5, so only keys 1 to 5 on the top row or the keypad pick a row.
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode < GLFW.GLFW_KEY_1 + NUMBERED_ROWS) {
            return keyCode - GLFW.GLFW_KEY_1;
        }
        if (keyCode >= GLFW.GLFW_KEY_KP_1 && keyCode < GLFW.GLFW_KEY_KP_1 + NUMBERED_ROWS) {
            return keyCode - GLFW.GLFW_KEY_KP_1;
        }
        return -1;
    }

    /** Highlights the row like a hover, then picks it. */
    private boolean answerByNumber(int row) {
        // The number counts within the visible window, and the scroll offset turns it into a
        // choice index. During settling the key is still consumed but does nothing.
        if (!choosing() || row >= visibleRows()) return false;
        if (now < SETTLE_TICKS) return true;
        int index = scrollOffset() + row;
        select(index);
        activate(index);
        return true;
    }

    /** 0 for keys that don't move the highlight. */
    private int selectionStep(int keyCode, int scanCode) {
        if (keyCode == GLFW.GLFW_KEY_UP) return -1;
        if (keyCode == GLFW.GLFW_KEY_DOWN) return 1;
        // The forward/back movement keys move the highlight too.
        if (field_22787 == null) return 0;
        if (field_22787.field_1690.field_1894.method_1417(keyCode, scanCode)) return -1;
        if (field_22787.field_1690.field_1881.method_1417(keyCode, scanCode)) return 1;
        return 0;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While leaving, every key goes straight to the base screen.
        if (leaving()) return super.method_25404(keyCode, scanCode, modifiers);
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_SPACE) {
            advance();
            return true;
        }
        int numbered = numberedRow(keyCode);
        if (numbered >= 0 && answerByNumber(numbered)) return true;
        if (!rows().isEmpty()) {
            int step = selectionStep(keyCode, scanCode);
            if (step != 0) {
                moveSelection(step);
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        // Nothing acts while the screen is leaving.
        if (leaving()) return true;
        // A click first reveals the rest of the page.
        if (!fullyRevealed()) { advance(); return true; }
        int row = rowAt(mouseX, mouseY);
        if (row >= 0) {
            activate(row);
            return true;
        }
        // Clicks elsewhere are swallowed.
        return true;
    }

    /** The wheel moves the highlight, stopping at the ends. */
    @Override
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        // Nothing acts while the screen is leaving.
        if (leaving()) return true;
        // Positive wheel motion moves the highlight up, so the sign is flipped.
        int step = -(int) Math.signum(vertical);
        if (step != 0 && !rows().isEmpty()) {
            rollSelection(step);
            return true;
        }
        return super.method_25401(x, y, horizontal, vertical);
    }

    /** Hovering a row highlights it; mouse and keys share the one highlight. */
    private void updateHover(int mouseX, int mouseY) {
        if (leaving()) return;
        // Hovering is ignored during any slide, so rows do not light up under a still pointer
        // while the panel moves.
        if (slide > 0) return; // the list is still climbing onto the screen
        int row = rowAt(mouseX, mouseY);
        if (row != hoveredRow) {
            hoveredRow = row;
            if (row >= 0 && row != selected) { select(row); playMove(); }
        }
        // This runs every frame, so whenever rows exist and the panel is still, some row is
        // highlighted.
        ensureSelection();
    }

    /** Closed by the server: nothing is reported back. */
    private void interrupted() {
        // Marking it reported first makes the close send nothing to the server.
        reported = true;
        method_25419();
    }

    @Override
    public void method_25419() {
        if (!reported) {
            reported = true;
            // chosen is still -1 when the screen closes without a pick.
            DialogueNetwork.sendToServer(new DialogueClosedPayload(dialogue, chosen));
        }
        // The answer is told at once; the first call starts the slide down, a later one closes for real.
        if (!leaving()) {
            leftFrom = transition();
            leftAt = now;
        }
        else super.method_25419();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // now counts up from 0 for each screen, which is why a replacing screen's height animation
        // starts at 0.
        now += partialTick;
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        DialogueTheme theme = display.theme();
        layOut(); // the UI scale may have moved under us since the last frame
        int panelHeight = panelHeight();
        float transition = transition();
        // slide must be set before updateHover and the row layout, which read it this frame.
        slide = slideFor(transition, panelHeight);
        // The backdrop fades in and out with the panel.
        guiGraphics.method_25294(0, 0, field_22789, field_22790, fade(theme.backdrop(), transition));
        updateHover(mouseX, mouseY);

        // Keep to conventional widescreen proportions instead of stretching across ultrawide displays.
        final int panelWidth = panelWidth();
        final int left = (field_22789 - panelWidth) / 2;
        final int bottom = field_22790 - PANEL_BOTTOM_MARGIN + slide;
        final int top = bottom - panelHeight;
        final int right = left + panelWidth;

        drawPanelFrame(guiGraphics, left, top, panelWidth, panelHeight);

        // The portrait window, inset inside the border.
        int viewLeft = left + BORDER + WINDOW_INSET;
        int viewTop = top + BORDER + WINDOW_INSET;
        int viewRight = viewLeft + WINDOW_SIZE;
        int viewBottom = viewTop + WINDOW_SIZE;
        // Fill the panel around the window.
        int innerTop = top + BORDER;
        int innerBottom = bottom - BORDER;
        // Each fill is skipped when its width or height is not positive, as on a very narrow
        // screen.
        fillField(guiGraphics, left + BORDER, innerTop, right - BORDER - (left + BORDER), viewTop - innerTop);         // name band
        fillField(guiGraphics, left + BORDER, viewBottom, right - BORDER - (left + BORDER), innerBottom - viewBottom); // text, full width
        fillField(guiGraphics, left + BORDER, viewTop, viewLeft - (left + BORDER), WINDOW_SIZE);                       // left strip
        fillField(guiGraphics, viewRight, viewTop, (left + panelWidth - BORDER) - viewRight, WINDOW_SIZE);              // right strip

        drawWindow(guiGraphics, viewLeft, viewTop, WINDOW_SIZE, WINDOW_SIZE);
        renderPortrait(guiGraphics, viewLeft + BEVEL, viewTop + BEVEL, WINDOW_SIZE - 2 * BEVEL, WINDOW_SIZE - 2 * BEVEL);

        int textLeft = viewRight + TEXT_GAP;
        int textRight = textLeft + textWidth();
        int lineHeight = field_22793.field_2000;

        // The speaker's name, centred by its ink height in the band above the separator.
        int nameHeight = lineHeight - 1;
        // With a line height of 9, the name is 8 high, so it sits (14 − 8) / 2 = 3 pixels into the
        // band.
        guiGraphics.method_51439(field_22793, field_22785, textLeft, innerTop + (SEPARATOR_Y - nameHeight) / 2, theme.speaker(), false);

        guiGraphics.method_25294(textLeft, innerTop + SEPARATOR_Y, textRight, innerTop + SEPARATOR_Y + 1, theme.separator());

        // The clamp keeps the count within the current page's length.
        int remaining = class_3532.method_15340(revealed(), 0, currentPageLength());
        int lineY = innerTop + BODY_TOP;
        for (class_2561 line : written().upTo(remaining)) {
            guiGraphics.method_51439(field_22793, line, textLeft, lineY, theme.body(), false);
            // The one pixel of leading here must match panelHeightFor, or text would overflow the
            // panel.
            lineY += lineHeight + 1;
        }

        renderRows(guiGraphics, theme);
    }

    /**
     * The choice rows (or the page-turn row), right-aligned under the body text, with arrows
     * when rows are scrolled out of view.
     */
    private void renderRows(class_332 guiGraphics, DialogueTheme theme) {
        List<class_2561> rows = rows();
        if (rows.isEmpty()) return;
        int left = rowsLeft();
        int marker = field_22793.method_1727(MARKER);
        int indent = rowIndent();
        int visible = visibleRows();
        int offset = scrollOffset();
        // This local shadows the field and is -1 when there are no rows.
        int selected = selectedRow();
        boolean numbered = choosing(); // only real choices get numbers
        for (int row = 0; row < visible; row++) {
            int index = offset + row;
            int y = rowY(row);
            boolean on = index == selected;
            int color = on ? theme.hintHover() : theme.hint();
            if (on) guiGraphics.method_51433(field_22793, MARKER, left, y, color, false);
            if (numbered && row < NUMBERED_ROWS) {
                guiGraphics.method_51433(field_22793, number(row), left + marker, y, color, false);
            }
            guiGraphics.method_51439(field_22793, rows.get(index), left + indent, y, color, false);
        }

        // Arrows show there are rows scrolled out of view.
        int space = field_22793.method_1727(" ");
        // The up arrow shows whenever rows are hidden above. It sits left of the rows, one space
        // away, on the top row.
        if (offset > 0) {
            guiGraphics.method_51433(field_22793, MORE_ABOVE, left - field_22793.method_1727(MORE_ABOVE) - space, rowY(0), theme.hint(), false);
        }
        if (offset + visible < rows.size()) {
            guiGraphics.method_51433(field_22793, MORE_BELOW, left - field_22793.method_1727(MORE_BELOW) - space,
                    rowY(visible - 1), theme.hint(), false);
        }
    }

    private void fillField(class_332 guiGraphics, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        // A single texel from the blank field is stretched over the whole area. The 256 × 256
        // arguments are the texture's size.
        guiGraphics.method_25293(PANEL, x, y, w, h, (float) CLEAN_U, (float) CLEAN_V, 1, 1, 256, 256);
    }

    private void drawPanelFrame(class_332 guiGraphics, int x, int y, int width, int height) {
        int innerWidth = width - 2 * BORDER;
        int innerHeight = height - 2 * BORDER;
        int rightX = x + width - BORDER;
        int bottomY = y + height - BORDER;

        // Nine-slice frame: the four BORDER-sized corners are copied as they are.
        guiGraphics.method_25293(PANEL, x, y, BORDER, BORDER, 0F, 0F, BORDER, BORDER, 256, 256);
        guiGraphics.method_25293(PANEL, rightX, y, BORDER, BORDER, (float) PANEL_SRC_RIGHT, 0F, BORDER, BORDER, 256, 256);
        guiGraphics.method_25293(PANEL, x, bottomY, BORDER, BORDER, 0F, (float) PANEL_SRC_BOTTOM, BORDER, BORDER, 256, 256);
        guiGraphics.method_25293(PANEL, rightX, bottomY, BORDER, BORDER, (float) PANEL_SRC_RIGHT, (float) PANEL_SRC_BOTTOM, BORDER, BORDER, 256, 256);

        // The edges stretch a one-texel strip of the border, taken at CLEAN_U across or CLEAN_V
        // down, so any panel size tiles without seams.
        guiGraphics.method_25293(PANEL, x + BORDER, y, innerWidth, BORDER, (float) CLEAN_U, 0F, 1, BORDER, 256, 256);
        guiGraphics.method_25293(PANEL, x + BORDER, bottomY, innerWidth, BORDER, (float) CLEAN_U, (float) PANEL_SRC_BOTTOM, 1, BORDER, 256, 256);
        guiGraphics.method_25293(PANEL, x, y + BORDER, BORDER, innerHeight, 0F, (float) CLEAN_V, BORDER, 1, 256, 256);
        guiGraphics.method_25293(PANEL, rightX, y + BORDER, BORDER, innerHeight, (float) PANEL_SRC_RIGHT, (float) CLEAN_V, BORDER, 1, 256, 256);
    }

    private void drawWindow(class_332 guiGraphics, int x, int y, int width, int height) {
        int innerWidth = width - 2 * BEVEL;
        int innerHeight = height - 2 * BEVEL;
        int rightX = x + width - BEVEL;
        int bottomY = y + height - BEVEL;

        // With an 18-pixel slot at 7, 83, the far bevel starts at u = 24 and v = 100.
        int srcRight = SLOT_U + SLOT_SIZE - BEVEL;
        int srcBottom = SLOT_V + SLOT_SIZE - BEVEL;
        int srcInnerU = SLOT_U + BEVEL;
        int srcInnerV = SLOT_V + BEVEL;
        guiGraphics.method_25293(PANEL, x, y, BEVEL, BEVEL, (float) SLOT_U, (float) SLOT_V, BEVEL, BEVEL, 256, 256);
        guiGraphics.method_25293(PANEL, rightX, y, BEVEL, BEVEL, (float) srcRight, (float) SLOT_V, BEVEL, BEVEL, 256, 256);
        guiGraphics.method_25293(PANEL, x, bottomY, BEVEL, BEVEL, (float) SLOT_U, (float) srcBottom, BEVEL, BEVEL, 256, 256);
        guiGraphics.method_25293(PANEL, rightX, bottomY, BEVEL, BEVEL, (float) srcRight, (float) srcBottom, BEVEL, BEVEL, 256, 256);

        guiGraphics.method_25293(PANEL, x + BEVEL, y, innerWidth, BEVEL, (float) srcInnerU, (float) SLOT_V, BEVEL, BEVEL, 256, 256);
        guiGraphics.method_25293(PANEL, x + BEVEL, bottomY, innerWidth, BEVEL, (float) srcInnerU, (float) srcBottom, BEVEL, BEVEL, 256, 256);
        guiGraphics.method_25293(PANEL, x, y + BEVEL, BEVEL, innerHeight, (float) SLOT_U, (float) srcInnerV, BEVEL, BEVEL, 256, 256);
        guiGraphics.method_25293(PANEL, rightX, y + BEVEL, BEVEL, innerHeight, (float) srcRight, (float) srcInnerV, BEVEL, BEVEL, 256, 256);
    }

    /** The portrait's scale: the authored one, or fitted to the window, computed once. */
    private float portraitScale() {
        if (portraitScale < 0) {
            // The fitting size of 70 is the 72-pixel window less one bevel pixel on each side.
            portraitScale = pose.scale().orElseGet(() ->
                    PortraitFit.scaleFor(portrait, pose.framing(), 70));
        }
        return portraitScale;
    }

    private void renderPortrait(class_332 guiGraphics, int x0, int y0, int width, int height) {
        if (portrait == null || pose == null) return;
        // A removed entity is dropped for good, and the window then stays empty.
        if (portrait.method_31481()) { portrait = null; return; }

        // The entity is posed for the picture and its rotations restored afterwards.
        DialoguePosable posable = portrait instanceof DialoguePosable p ? p : null;
        // The entity is live in the world, so every rotation changed below is saved here first.
        float wasBodyRot = portrait.field_6283;
        float wasBodyRotO = portrait.field_6220;
        float wasHeadRot = portrait.field_6241;
        float wasHeadRotO = portrait.field_6259;
        float wasYRot = portrait.method_36454();
        float wasYRotO = portrait.field_5982;
        float wasXRot = portrait.method_36455();
        float wasXRotO = portrait.field_6004;

        try {
            PortraitWindow.drawing(true);
            if (posable != null) posable.prepareForDialogue();
            // Each angle is written together with its companion field so both hold the same value
            // while drawing.
            portrait.field_6283 = 180.0f + pose.bodyYaw();
            portrait.field_6220 = portrait.field_6283;
            portrait.method_36456(portrait.field_6283);
            portrait.field_5982 = portrait.field_6283;
            portrait.field_6241 = portrait.field_6283 + pose.headYaw();
            portrait.field_6259 = portrait.field_6241;
            portrait.method_36457(0.0f);
            portrait.field_6004 = 0.0f;

            float entityScale = portrait.method_55693();
            var fit = this.pose.framing();
            Vector3f translation = new Vector3f(0.0f, fit.anchor(portrait), 0.0f);
            // The authored tilt is in degrees and is turned into radians here.
            Quaternionf tilt = new Quaternionf().rotateX(this.pose.tilt() * class_3532.field_15724);
            // This local shadows the field, which is why the field is reached as this.pose.
            Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI).mul(tilt);
            float drawScale = portraitScale() / entityScale;
            // The authored offsets are multiplied by drawScale, so they scale with the picture.
            float offsetX = x0 + width / 2.0f + this.pose.offsetX() * drawScale;
            float offsetY = y0 + height / 2.0f + this.pose.offsetY() * drawScale;

            // Drawing is bounded to the inner window between this call and the paired one below.
            guiGraphics.method_44379(x0, y0, x0 + width, y0 + height);
            class_490.method_48472(guiGraphics, offsetX, offsetY, drawScale, translation, pose, null, portrait);
            guiGraphics.method_44380();
        } finally {
            // The finally block restores the entity even if drawing throws, so the world never
            // keeps the portrait pose.
            PortraitWindow.drawing(false);
            if (posable != null) posable.releaseFromDialogue();
            portrait.field_6283 = wasBodyRot;
            portrait.field_6220 = wasBodyRotO;
            portrait.field_6241 = wasHeadRot;
            portrait.field_6259 = wasHeadRotO;
            portrait.method_36456(wasYRot);
            portrait.field_5982 = wasYRotO;
            portrait.method_36457(wasXRot);
            portrait.field_6004 = wasXRotO;
        }
    }

}
