package net.jalvoto.rpgdialogue.client;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1109;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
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

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * The on-screen conversation: a panel pinned to the bottom of the window,
 * the speaker's name at the top, what they have to say below a ruled line,
 * and, when there is a face to show, a portrait window on the left.
 */
public class DialogueScreen extends class_437 {

    /** Width of the panel's frame around its inner field. */
    private static final int BORDER = 5;

    /** Width of the inner bevel around the ink field. */
    private static final int BEVEL = 1;

    /** Widest the panel grows before it stops growing. */
    private static final int PANEL_MAX_WIDTH = 420;

    /** Room between the panel and the bottom of the window. */
    private static final int PANEL_BOTTOM_MARGIN = 20;

    /** Gap between the panel's frame and the portrait window. */
    private static final int WINDOW_INSET = 3;

    /** Side of the square portrait window, its frame included. */
    private static final int WINDOW_SIZE = 72;

    /** A panel with a face in it is never shorter than its window is tall. */
    private static final int MIN_PANEL_HEIGHT = WINDOW_SIZE + 2 * (BORDER + WINDOW_INSET);

    /** Breathing room between the name and the words. */
    private static final int TEXT_GAP = 8;

    /** The rule under the name takes this much of its row. */
    private static final int SEPARATOR_Y = 14;

    /** Where the words start, below the rule under the name. */
    private static final int BODY_TOP = 20;

    /** Room between two rows of the choice list - tighter than running prose. */
    private static final int ROW_SPACING = 3;

    /** How far the choices stand below the words. */
    private static final int ROW_GAP = TEXT_GAP;

    /** Set in front of the row the arrow keys have chosen, and nowhere else. */
    private static final String MARKER = "\u00BB ";

    /** Most rows the panel will show at once; more than this and the list scrolls. */
    private static final int MAX_VISIBLE_ROWS = 5;

    /**
     * Carets beside the list, shown when rows are scrolled out of sight above or below it.
     */
    private static final String MORE_ABOVE = "\u25B2";
    private static final String MORE_BELOW = "\u25BC";

    /** Numbered shortcuts run out at nine, no matter how long the list grows. */
    private static final int NUMBERED_ROWS = Math.min(MAX_VISIBLE_ROWS, 9);

    /** Hangs after the last line while there is another page to come. */
    private static final String MORE_TO_COME = "\u25BC";

    /** How long the caret stays in each of its two positions, in ticks. */
    private static final float BOB_TICKS = 10.0F;

    /** How long the panel takes to rise out of the bottom of the window. */
    private static final float RISE_TICKS = 3.0F;

    /** How long it takes to settle back down. */
    private static final float FALL_TICKS = 2.0F;

    /** How long the panel takes to change height between pages, in ticks. */
    private static final float HEIGHT_TICKS = 3.0F;

    /**
     * The dialogue's id, reported with each close and matched against close requests.
     */
    private final class_2960 dialogue;
    private final DialogueDisplay display;

    /** The choices, or empty when this line carries its own message. */
    private final List<DialogueOption> choices;

    /** The rows as they read on the screen, labelled out of {@link #choices} once, when the list arrives. */
    private final List<class_2561> labels;

    /**
     * The speaker's entity id in this level; a negative id means no speaker entity.
     */
    private final int speakerEntity;
    /**
     * Fixed at construction. Without a name, no name line or rule is drawn, and the words move up
     * to the name's line.
     */
    private final boolean named;

    /**
     * Set on the first init that finds a level.
     */
    private boolean cast;
    /** With a face, the panel carries a window and the words move over beside it. */
    private boolean windowed;
    /** Whose face it is - resolved once the level exists. */
    private class_1309 portrait;
    /**
     * Set whenever a portrait is wanted, even if no entity resolved for it.
     */
    private DialoguePortrait pose;

    /**
     * Opens the panel the server sent, through {@code setScreen}, which
     * replaces any panel already open. A panel that replaces another starts
     * from the old one's height and does not rise in again.
     */
    public static void receiveOpen(OpenDialoguePayload payload, class_310 client) {
        // Anything other than one of these panels counts as no panel open.
        var current = client.field_1755 instanceof DialogueScreen open ? open : null;
        // A panel rises in only when nothing of ours is already showing and the payload is not
        // standing; a replacement appears in place.
        var arriving = !payload.standing() && current == null;
        var next = new DialogueScreen(
                payload.dialogue(), payload.display(), payload.choices(), payload.portraitEntity(), arriving);
        if (current != null) {
            // This reads the old panel's height at this moment, mid-glide included, so the new
            // panel starts where the old one was last drawn.
            next.takeHeightFrom(current);
        }
        client.method_1507(next);
    }

    /** Puts the panel away a server callback asked for - unless it is not the one showing. */
    public static void receiveClose(CloseDialoguePayload payload, class_310 client) {
        // A close for any other dialogue id is ignored, so a close meant for a panel that has
        // since been replaced cannot shut the panel that replaced it.
        if (client.field_1755 instanceof DialogueScreen open && open.dialogue.equals(payload.dialogue())) {
            open.interrupted();
        }
    }

    /**
     * The scale the portrait is drawn at: the pose's number when it names
     * one, the fit worked out from the entity otherwise. -1 until it has been
     * worked out, once, on the first frame a portrait draws.
     */
    private float portraitScale = -1.0F;
    /**
     * This only moves forward through turnPage, which never runs on the last page.
     */
    private int page;
    /**
     * The count of characters of the flat page shown so far; 0 at each page turn.
     */
    private int revealedChars;
    /**
     * The running letter number handed to Speech with each revealed character.
     */
    private int letters;
    /**
     * -1 so that the first reveal begins the first page's voice.
     */
    private int begunPage = -1;
    /** When the caret started bobbing on this page; -1 while reading. */
    private float moreSince = -1.0F;
    /**
     * Index of the lit row, or -1 when none: arrow keys move the selection,
     * Enter answers it. Hovering selects too, so the two never disagree
     * about what is lit.
     */
    private int selected = -1;
    /** Which row of the list leads the panel, once it will not hold every row. */
    private int scroll;
    /** The row the player answered with, or -1 if the panel was walked away from. */
    private int chosen = DialogueClosedPayload.NO_CHOICE;
    /**
     * Set once the outcome is sent, or when the server closed the panel. It blocks a second report
     * and lets Escape always close.
     */
    private boolean reported;
    /** Keys already down when the panel opened, or pressed and not yet released: each acts once per press. */
    private final IntSet held = new IntOpenHashSet();
    /** The row the mouse was last over. */
    private int hoveredRow = -1;
    /** Ticks into this screen, advanced by the frame time Minecraft hands in. */
    private float now;

    /** Whether this panel rises out of the bottom of the window rather than being there already. */
    private final boolean arriving;
    /** When the panel began leaving, or -1 while it stays. */
    private float leftAt = -1.0F;
    /** Where the rise had got to when the panel left, so closing never pops. */
    private float leftFrom = 1.0F;
    /** How far below its resting place the panel is standing, in px; 0 while it rests. */
    private int slide;

    // Wrapped pages, rebuilt only when the text width changes.
    private List<Lettering> pageText = List.of();
    /** Each page's own panel height. */
    private List<Integer> pageHeights = List.of();
    /** The width the pages were wrapped to. */
    private int laidOutWidth = -1;

    /** The height the panel glides from, or -1 if it never glided; {@link #heightAt} is when the glide began. */
    private int heightFrom = -1;
    /**
     * The value of now when the glide began.
     */
    private float heightAt;
    /** The widest row of the list, measured once. */
    private int widestChoice = -1;
    /**
     * Both how long the fall lasts before the screen goes, and how long advance waits after
     * opening.
     */
    private static final float SETTLE_TICKS = 2.0F;

    public DialogueScreen(class_2960 dialogue, DialogueDisplay display,
                          List<DialogueOption> choices, int speakerEntity, boolean arriving) {
        // A speaker with no name gets an empty title.
        super(display.speaker().orElse(class_5244.field_39003));
        this.dialogue = dialogue;
        this.display = display;
        // List.copyOf gives an unmodifiable copy, and it throws on a null element, so later
        // changes to the caller's list cannot shift the indexes reported back.
        this.choices = List.copyOf(choices);
        // Labels are built once, index for index with the choices, so a row index is also a choice
        // index.
        this.labels = this.choices.stream().map(DialogueOption::label).toList();
        this.speakerEntity = speakerEntity;
        this.arriving = arriving;
        // named is read from the title set just above; a blank name counts as no name.
        this.named = !field_22785.getString().isBlank();
    }

    /**
     * Runs once the level is there: notes the keys already held down and
     * resolves the portrait entity. Later calls (a resize) do nothing.
     */
    @Override
    protected void method_25426() {
        if (cast || field_22787 == null || field_22787.field_1687 == null) {
            return;
        }
        cast = true;
        // A key still held from before the panel opened must not act on it:
        // a held Enter would otherwise answer before the list is seen.
        long window = field_22787.method_22683().method_4490();
        for (int key : ONCE_PER_PRESS) {
            if (class_3675.method_15987(window, key)) {
                held.add(key);
            }
        }
        // A portrait is wanted when the display names one or the speaker has an entity id.
        if (display.portrait().isPresent() || speakerEntity >= 0) {
            // No portrait spec: show the speaker as they are.
            pose = display.portrait().orElse(DialoguePortrait.LIVE);
            var type = pose.entity();
            portrait = type.isPresent()
                    ? standIn(type.get())
                    : theSpeakerThemselves();
        }
        // This follows what actually resolved. If a portrait was wanted but none resolved, the
        // panel has no window, and the text keeps the narrow inset.
        windowed = portrait != null;
    }

    /**
     * A fresh entity of the wanted type, created for this level so it can pose
     * in the window. Never added to the level. Null if the type is not a
     * living entity.
     */
    private class_1309 standIn(class_1299<?> type) {
        var entity = type.method_5883(this.field_22787.field_1687);
        if (entity instanceof class_1309 living) {
            return living;
        }
        RpgDialogue.LOGGER.warn("Dialogue {} wants a portrait of {}, which is not a living entity",
                dialogue, type.method_40124().method_40237().method_29177());
        return null;
    }

    /** Who said it, as far as this level knows them. */
    private class_1309 theSpeakerThemselves() {
        // If the id is not loaded here, or the entity is not living, the result is null.
        var entity = this.field_22787.field_1687.method_8469(speakerEntity);
        return entity instanceof class_1309 living ? living : null;
    }

    @Override
    public void method_25393() {
        if (leaving()) {
            // The screen goes once the panel has fallen.
            if (now - leftAt >= SETTLE_TICKS) {
                super.method_25419();
            }
            return;
        }
        int length = currentPageLength();
        // revealed() counts instant speech as already whole, so at such speeds this returns and
        // nothing is voiced.
        if (revealed() >= length) {
            return;
        }
        // A new page starts its voice from the first letter.
        if (begunPage != page) {
            begunPage = page;
            letters = 0;
            Speech.begin(theSpeakerThemselves(), display.pages().get(page));
        }
        // With a reveal speed of 3 and 10 of 12 characters shown, this reveals up to 12, not 13.
        int target = Math.min(length, revealedChars + display.revealSpeed());
        // Index the flat string: that is what revealedChars counts.
        String flat = flat();
        // Each revealed character goes to Speech once, together with its running letter number on
        // this page. theSpeakerThemselves may give null here.
        for (int i = revealedChars; i < target; i++) {
            Speech.reveal(theSpeakerThemselves(), flat.charAt(i), letters++);
        }
        revealedChars = target;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Escape closes once the answer is in, when the display allows it, or
     * when the last page has been read and there is nothing to choose.
     */
    @Override
    public boolean method_25422() {
        if (reported) {
            return true;
        }
        if (display.dismissible()) {
            return true;
        }
        // While the choices show, Escape is refused unless the display is dismissible, so an
        // answer must be picked.
        if (choosing()) {
            return false;
        }
        // Mid-page or before the last page, Escape does nothing.
        return onLastPage() && fullyRevealed();
    }

    private void playMove() {
        if (field_22787 == null) {
            return;
        }
        var spec = display.sounds();
        field_22787.method_1483().method_4873(class_1109.method_4757(
                spec.map(DialogueSounds::move).orElseGet(Voices.OPTION),
                spec.map(DialogueSounds::pitch).orElse(1.0F),
                spec.map(DialogueSounds::volume).orElse(0.55F)));
    }

    /** Lights the row - and scrolls it into view, when the arrows take it past the end of the panel. */
    private void select(int index) {
        selected = index;
        keepSelectedVisible();
    }

    private void ensureSelection() {
        int size = rows().size();
        if (size == 0) {
            return;
        }
        // This also catches a selection left past the end of the list.
        if (selected < 0 || selected >= size) {
            select(0);
        }
    }

    /** Up/Down step the list and wrap. */
    private void moveSelection(int by) {
        int size = rows().size();
        if (size == 0) {
            return;
        }
        // floorMod wraps both ways: with 4 rows, Up from row 0 gives -1, which becomes 3, and Down
        // from row 3 gives 4, which becomes 0.
        lightUp(Math.floorMod(steppedTo(by), size));
    }

    /** The wheel clamps at the ends. */
    private void rollSelection(int by) {
        int size = rows().size();
        if (size == 0) {
            return;
        }
        // At an end the clamp gives back the lit row, and lightUp then neither changes it nor
        // clicks.
        lightUp(class_3532.method_15340(steppedTo(by), 0, size - 1));
    }

    /**
     * Where the selection lands next, before either end is met. With nothing
     * selected, Down starts at the top and Up at the bottom.
     */
    private int steppedTo(int by) {
        return selected >= 0 ? selected + by : (by > 0 ? 0 : rows().size() - 1);
    }

    /** Lights a row with a click, unless it is already lit. */
    private void lightUp(int index) {
        if (index == selected) {
            return;
        }
        select(index);
        // Beside the assignment, not inside `select`: the first light comes
        // from ensureSelection, and an open must not click.
        playMove();
    }

    /** The rows standing for answer right now: the choices while choosing, nothing otherwise. */
    private List<class_2561> rows() {
        return choosing() ? labels : List.of();
    }

    /** The selection, when there are rows to be selected from. */
    private int selectedRow() {
        // While not choosing this is -1, even if selected still holds an older index.
        return rows().isEmpty() ? -1 : selected;
    }

    /** Rows actually on screen: all of a short list, the panel's worth of a long one. */
    private int visibleRows() {
        return Math.min(rows().size(), MAX_VISIBLE_ROWS);
    }

    /**
     * With 8 rows and 5 visible this is 3, so at most the last five rows show.
     */
    private int furthestScroll() {
        return Math.max(0, rows().size() - MAX_VISIBLE_ROWS);
    }

    /** Clamped where it is read: the list can shorten between one frame and the next. */
    private int scrollOffset() {
        return class_3532.method_15340(scroll, 0, furthestScroll());
    }

    /** A selection that wandered off the panel brings the panel with it. */
    private void keepSelectedVisible() {
        // With 5 visible and scroll 0, selecting row 6 sets scroll to 2, and rows 2 to 6 show.
        if (selected < scroll) {
            scroll = selected;
        } else if (selected >= scroll + MAX_VISIBLE_ROWS) {
            scroll = selected - MAX_VISIBLE_ROWS + 1;
        }
        // This clamps again in case the selection lies past the end of the list.
        scroll = scrollOffset();
    }

    /**
     * Wraps every page to the text width and sizes the panel to the words
     * plus the room the last page's answers need.
     */
    private void layOut() {
        int width = textWidth();
        // textInset is 83 with a window and 3 without, so a change in windowed also changes the
        // width and rewraps the pages.
        if (laidOutWidth == width) {
            return;
        }
        var written = display.pages();
        var pages = new ArrayList<Lettering>();
        var heights = new ArrayList<Integer>();
        int last = written.size() - 1;
        // A page with more to come leaves room for the caret after its last line.
        int markRoom = field_22793.method_1727(" " + MORE_TO_COME);
        for (int i = 0; i < written.size(); i++) {
            var page = Lettering.of(field_22793, written.get(i), width);
            // Only a page whose last row would run into the caret is rewrapped narrower. The last
            // page never shows the caret, so it keeps the full width.
            if (i < last && lastRowWidth(page) + markRoom > width) {
                page = Lettering.of(field_22793, written.get(i), width - markRoom);
            }
            pages.add(page);
            // Only the last page carries the choices.
            int rows = i == last ? Math.min(choices.size(), MAX_VISIBLE_ROWS) : 0;
            heights.add(panelHeightFor(page.rows(), rows));
        }
        pageText = List.copyOf(pages);
        pageHeights = List.copyOf(heights);
        laidOutWidth = width;
    }

    /** How wide the last row of a page is after wrapping. */
    private int lastRowWidth(Lettering page) {
        var last = page.upTo(page.length());
        return last.isEmpty() ? 0 : field_22793.method_27525(last.get(last.size() - 1));
    }

    /** Starts this panel at the height of the one it replaces, gliding to its own. */
    private void takeHeightFrom(DialogueScreen departing) {
        heightFrom = departing.panelHeight();
        // heightAt is 0 because this screen's now also starts at 0, so the glide runs over the
        // first HEIGHT_TICKS.
        heightAt = 0.0F;
    }

    /**
     * The panel's height: the page's own, glided from where it was when the
     * glide began, with one ease-out clamped at both ends.
     */
    private int panelHeight() {
        var wanted = wantedHeight();
        if (heightFrom < 0) {
            return wanted;
        }
        // Gliding from 60 to 90: halfway through, easeOut(0.5) is 0.875, and the height is 60 +
        // 26.25, which rounds to 86.
        float settle = easeOut(class_3532.method_15363((now - heightAt) / HEIGHT_TICKS, 0.0F, 1.0F));
        return Math.round(class_3532.method_16439(settle, heightFrom, wanted));
    }

    /** The page on screen's own height. */
    private int wantedHeight() {
        return pageHeights.isEmpty() ? MIN_PANEL_HEIGHT : pageHeights.get(page);
    }

    /** A panel's height: its text plus the room its answers stand in. */
    private int panelHeightFor(int lines, int rows) {
        // Lines stand one pixel more than the font height apart, with no spacing after the last.
        // If the height were 9, three lines would take 29.
        var body = lines * (field_22793.field_2000 + 1) - 1;
        // One gap below the text, then the rows.
        var choices = rows > 0 ? ROW_GAP + rowsHeight(rows) : 0;
        int inner = bodyTop() + body + choices + 2 * BEVEL;
        // A panel with a portrait is never shorter than the window.
        return windowed ? Math.max(MIN_PANEL_HEIGHT, inner + 2 * BORDER) : inner + 2 * BORDER;
    }

    /** Where the words start inside the field - under the name's rule, or at the name's line when there is none. */
    private int bodyTop() {
        return named ? BODY_TOP : nameTop();
    }

    /** The name's line, centred in the row above the rule. */
    private int nameTop() {
        // If the font height were 9, this gives (14 - 8) / 2 = 3.
        return (SEPARATOR_Y - (field_22793.field_2000 - 1)) / 2;
    }

    /** The choice rows' footprint: that many lines with the list's tighter spacing between them. */
    private int rowsHeight(int rows) {
        // Rows stand the font height plus 3 apart, with nothing after the last. If the height were
        // 9, five rows would take 57.
        return rows * (field_22793.field_2000 + ROW_SPACING) - ROW_SPACING;
    }

    /** The width the words are laid out at: the panel minus its frame, the bevel and the text inset. */
    private int textWidth() {
        // At 420 wide with a window: 420 - 10 - 2 - 83 = 325.
        return panelWidth() - 2 * BORDER - 2 * BEVEL - textInset();
    }

    /** How far the words sit from the field's edge: past the window when there is a face, one gap otherwise. */
    private int textInset() {
        // With a window this is 3 + 72 + 8 = 83.
        return windowed
                ? WINDOW_INSET + WINDOW_SIZE + TEXT_GAP
                : WINDOW_INSET;
    }

    /** The panel's width on screen, leaving a margin either side. */
    private int panelWidth() {
        // 2 * BORDER * 4 is 40, leaving at least 20px either side. A 300-wide window gives a
        // 260-wide panel, and the 420 cap applies from 460 up.
        return Math.min(PANEL_MAX_WIDTH, field_22789 - 2 * BORDER * 4);
    }

    /** The bottom of the panel's inner field, slide included. */
    private int innerBottom() {
        // This must stay in step with innerBottom in the render method, since rowY and the row hit
        // tests are built on it.
        return field_22790 - PANEL_BOTTOM_MARGIN + slide - BORDER;
    }

    /** Where the words start on screen. */
    private int textLeft() {
        // This matches textLeft as the render method computes it from innerLeft.
        return (field_22789 - panelWidth()) / 2 + BORDER + textInset();
    }

    private boolean leaving() {
        return leftAt >= 0.0F;
    }

    /** How far in the panel is: rising in on arrival, falling out on leaving. */
    private float transition() {
        if (leaving()) {
            return leftFrom * (1.0F - class_3532.method_15363((now - leftAt) / FALL_TICKS, 0.0F, 1.0F));
        }
        // A panel that does not arrive stands fully up from its first frame.
        return arriving ? class_3532.method_15363(now / RISE_TICKS, 0.0F, 1.0F) : 1.0F;
    }

    /** How far below its resting place the panel stands at that progress. */
    private int slideFor(float progress, int panelHeight) {
        // At progress 0 the panel stands its own height plus the bottom margin lower, just off the
        // bottom edge. At 1, slide is 0.
        return Math.round((1.0F - easeOut(progress)) * (panelHeight + PANEL_BOTTOM_MARGIN));
    }

    /** Slowing down as it lands. */
    private static float easeOut(float t) {
        var it = 1.0F - t;
        // This is 1 - (1 - t)^3; t = 0.5 gives 0.875.
        return 1.0F - it * it * it;
    }

    /** The backdrop fades with everything else: one state drives both. */
    private static int fade(int argb, float progress) {
        // Only the alpha scales. Alpha 0x80 at progress 0.5 becomes 64.
        int alpha = Math.round((argb >>> 24) * class_3532.method_15363(progress, 0.0F, 1.0F));
        return (alpha << 24) | (argb & 0xFFFFFF);
    }

    /** The current page, wrapped to the panel. */
    private Lettering written() {
        // Laying out first picks up a width change since the last call before the page is read.
        layOut();
        return pageText.get(page);
    }

    /** The current page as plain text; reveal indices count into this. */
    private String flat() {
        return written().plain();
    }

    /** Characters on the current page - what reveal and Enter count against. */
    private int currentPageLength() {
        return written().length();
    }

    /** How much is on screen right now; all of it when speech is instant. */
    private int revealed() {
        return alreadyRead() ? currentPageLength() : revealedChars;
    }

    /** Instant speech arrives in full - there is no delay to have spent. */
    private boolean alreadyRead() {
        // A reveal speed of 64 or more shows each page whole from the first frame.
        return display.revealSpeed() >= DialogueDisplay.MAX_REVEAL_SPEED;
    }

    private boolean fullyRevealed() {
        return revealed() >= currentPageLength();
    }

    private boolean onLastPage() {
        // Using >= means a display with one page, or none, is always on its last page.
        return page >= display.pageCount() - 1;
    }

    /** The choices show once the last page has been read in full. */
    private boolean choosing() {
        return !choices.isEmpty() && onLastPage() && fullyRevealed();
    }

    /** Where row {@code row} of the visible slice stands, counted up from the panel's bottom. */
    private int rowY(int row) {
        // The slice sits against the bottom of the field, above the bevel, so a short list sits
        // low and the words keep the space above it.
        return innerBottom() - 2 * BEVEL - rowsHeight(visibleRows()) + row * (field_22793.field_2000 + ROW_SPACING);
    }

    /** A page with more to come: the caret shows, and Enter or a click reads the next. */
    private boolean turningPages() {
        return fullyRevealed() && !onLastPage();
    }

    /** Rows are shown numbered from one. */
    private static String number(int row) {
        return (row + 1) + " ";
    }

    /** What a row's words stand behind: the marker, and a numbered row's number too. */
    private int rowIndent() {
        int number = 0;
        // Only the numbered rows on screen are measured. The widest number sets the indent, so
        // every row's words start at the same place.
        for (int row = 0; row < Math.min(visibleRows(), NUMBERED_ROWS); row++) {
            number = Math.max(number, field_22793.method_1727(number(row)));
        }
        return field_22793.method_1727(MARKER) + number;
    }

    /** The widest row of the list. */
    private int widestRow() {
        if (widestChoice < 0) {
            int widest = 0;
            for (var label : labels) {
                widest = Math.max(widest, field_22793.method_27525(label));
            }
            widestChoice = widest;
        }
        return widestChoice;
    }

    /**
     * Where the list starts: pushed right so the widest row ends at the text's
     * right edge, but never left of where the text starts.
     */
    private int rowsLeft() {
        // For example, with text 325 wide, an indent of 20 and a widest row of 100, the list
        // starts 205 right of textLeft. The max stops a wide row from pushing the list left of the
        // text.
        return Math.max(textLeft(), textLeft() + textWidth() - rowIndent() - widestRow());
    }

    /** The index of the list row under the point, or -1 between rows, past both ends, or off the list. */
    private int rowAt(double mouseX, double mouseY) {
        var rows = rows();
        if (rows.isEmpty()) {
            return -1;
        }
        layOut();
        int left = rowsLeft();
        int indent = rowIndent();
        int offset = scrollOffset();
        for (int row = 0; row < visibleRows(); row++) {
            int index = offset + row;
            int y = rowY(row);
            int right = left + indent + field_22793.method_27525(rows.get(index));
            // A row's hit box runs from one pixel above its line to the line height below it, and
            // is only as wide as the indent plus that row's own words.
            if (mouseX >= left && mouseX <= right && mouseY >= y - 1 && mouseY <= y + field_22793.field_2000) {
                return index;
            }
        }
        return -1;
    }

    /** Enter, keypad Enter and Space. */
    private static final int[] ADVANCE_KEYS = {
            GLFW.GLFW_KEY_ENTER,
            GLFW.GLFW_KEY_KP_ENTER,
            GLFW.GLFW_KEY_SPACE,
    };

    /** Every key that must arrive as an edge: the advance keys and the numbered rows. */
    private static final IntSet ONCE_PER_PRESS = oncePerPress();

    private static IntSet oncePerPress() {
        IntSet keys = new IntOpenHashSet(ADVANCE_KEYS);
        // NUMBERED_ROWS is min(5, 9) = 5, so keys 1 to 5 and keypad 1 to 5.
        for (int row = 0; row < NUMBERED_ROWS; row++) {
            // Key 1 and keypad 1 onwards.
            keys.add(GLFW.GLFW_KEY_1 + row);
            keys.add(GLFW.GLFW_KEY_KP_1 + row);
        }
        return keys;
    }

    private static boolean advances(int keyCode) {
        for (int key : ADVANCE_KEYS) {
            if (key == keyCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reveals the rest of the page, turns it, closes a panel with nothing to
     * choose, lights the first row, or answers the lit one.
     */
    private void advance() {
        // For the first SETTLE_TICKS after opening, advance keys and clicks do nothing.
        if (now < SETTLE_TICKS) {
            return;
        }
        if (!fullyRevealed()) {
            // The first press shows the rest of the page at once. The tick then returns early, so
            // the skipped letters are never voiced.
            revealedChars = currentPageLength();
            return;
        }
        if (turningPages()) {
            turnPage();
            return;
        }
        if (rows().isEmpty()) {
            method_25419();
            return;
        }
        // When nothing is lit, Enter lights the first row instead of answering it.
        if (selectedRow() < 0) {
            ensureSelection();
            return;
        }
        choose(selectedRow());
    }

    /** The page turns and the panel glides to the new page's height. */
    private void turnPage() {
        // The glide starts from the height on screen now, even mid-glide, so a quick second turn
        // does not jump.
        heightFrom = panelHeight();
        heightAt = now;
        page++;
        revealedChars = 0;
        // Resetting this makes the caret restart its bob on the next page.
        moreSince = -1.0F;
    }

    /** Answers with the row at {@code index}. */
    private void choose(int index) {
        if (reported) {
            return;
        }
        // chosen is set before closing so that the close reports this row.
        chosen = index;
        // A choice that opens a screen reports at once and leaves the panel
        // up; the server opens what comes next.
        if (choices.get(index).opensScreen()) {
            // Marking the answer as reported keeps the later close from sending a second report,
            // and lets Escape close from now on.
            reported = true;
            DialogueNetwork.sendToServer(new DialogueClosedPayload(dialogue, index));
            return;
        }
        // Any other choice closes the panel, reporting on the way out.
        method_25419();
    }

    /** The row a number key answers, or -1: key 1 and keypad 1 are row 0. */
    private static int numberedRow(int keyCode) {
        // With NUMBERED_ROWS at 5, keys 49 to 53 give rows 0 to 4.
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode < GLFW.GLFW_KEY_1 + NUMBERED_ROWS) {
            return keyCode - GLFW.GLFW_KEY_1;
        }
        if (keyCode >= GLFW.GLFW_KEY_KP_1 && keyCode < GLFW.GLFW_KEY_KP_1 + NUMBERED_ROWS) {
            return keyCode - GLFW.GLFW_KEY_KP_1;
        }
        return -1;
    }

    /** Answers by number if the row is showing; true when the key was spent. */
    private boolean answerByNumber(int row) {
        // row is the position in the visible slice. With scroll 2, key 1 answers choice 2.
        if (!choosing() || row >= visibleRows()) {
            return false;
        }
        if (now < SETTLE_TICKS) {
            // The key is still spent, so it does not fall through to the selection keys.
            return true; // too soon after opening: swallow the key
        }
        int index = scrollOffset() + row;
        select(index);
        choose(index);
        return true;
    }

    /** Which way a key moves the selection: the arrow keys, or the player's forward/back bindings. */
    private int selectionStep(int keyCode, int scanCode) {
        // These are GLFW's Up and Down arrow key codes.
        if (keyCode == GLFW.GLFW_KEY_UP) {
            return -1;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            return 1;
        }
        if (field_22787 == null) {
            return 0;
        }
        if (field_22787.field_1690.field_1894.method_1417(keyCode, scanCode)) {
            return -1;
        }
        if (field_22787.field_1690.field_1881.method_1417(keyCode, scanCode)) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (leaving()) {
            return super.method_25404(keyCode, scanCode, modifiers);
        }
        // add returns false when the key is already in the set, so an auto-repeat, or a key held
        // since opening, is swallowed. Only keys in ONCE_PER_PRESS are tracked.
        if (ONCE_PER_PRESS.contains(keyCode) && !held.add(keyCode)) {
            // Already acted on for this press: a held key repeats, and must
            // not act again.
            return true;
        }

        if (advances(keyCode)) {
            advance();
            return true;
        }
        // A number key that does not answer falls through to the selection keys and then to the
        // default handling.
        int numbered = numberedRow(keyCode);
        if (numbered >= 0 && answerByNumber(numbered)) {
            return true;
        }
        // The selection keys act only while choosing; otherwise the key passes on.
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
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Releasing a key lets it act again.
        held.remove(keyCode);
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        if (leaving()) {
            return true;
        }
        // Once the last page is read, a click only answers a row under the pointer. A click
        // elsewhere, or on a panel with no choices, does nothing.
        if (fullyRevealed() && !turningPages()) {
            int row = rowAt(mouseX, mouseY);
            if (row >= 0) {
                choose(row);
            }
            return true;
        }
        // Mid-page or on a page with more to come, a click acts like Enter, settle wait included.
        advance();
        return true;
    }

    /** Rolling up moves the selection up the list. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (leaving()) {
            return true;
        }
        // Rolling up gives a positive scrollY and moves the selection up. Fractional amounts count
        // only by their sign.
        int by = -(int) Math.signum(scrollY);
        if (by != 0 && !rows().isEmpty()) {
            rollSelection(by);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Follows the pointer down the list: whatever row it rests on is lit, so
     * the click that follows always answers what is on screen.
     */
    private void updateHover(int mouseX, int mouseY) {
        // Rows passing under the pointer while the panel moves are not lit.
        if (leaving() || slide > 0) {
            return;
        }
        int row = rowAt(mouseX, mouseY);
        // The selection changes only when the pointer enters a different row, so the arrow keys
        // can move the light away from a resting pointer.
        if (row != hoveredRow) {
            hoveredRow = row;
            if (row >= 0 && row != selected) {
                select(row);
                playMove();
            }
        }
        // While the choices show, some row is always lit.
        ensureSelection();
    }

    /** Closed by the server: nothing is reported back. */
    private void interrupted() {
        reported = true; // makes the close skip the answer.
        method_25419();
    }

    @Override
    public void method_25419() {
        if (!reported) {
            reported = true;
            DialogueNetwork.sendToServer(new DialogueClosedPayload(dialogue, chosen));
        }
        // The first close starts the fall; the screen goes once it has fallen.
        if (!leaving()) {
            leftFrom = transition(); // exits from wherever the rise reached.
            leftAt = now;
            // A close that arrives while the panel is still rising starts the fall from the height
            // it had reached, so the panel never jumps to fully up before falling.
            return;
        }
        // A second close during the fall, such as Escape pressed again, removes the screen at once
        // instead of waiting for SETTLE_TICKS.
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        now += partialTick;
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        var theme = PanelStone.ink(display.theme());
        var texture = PanelStone.texture();
        layOut();
        int panelHeight = panelHeight();
        float progress = transition();
        // slide is stored before updateHover, and hover and hit tests read it later this frame.
        slide = slideFor(progress, panelHeight);
        guiGraphics.method_25294(0, 0, field_22789, field_22790, fade(theme.backdrop(), progress));
        updateHover(mouseX, mouseY);

        int panelWidth = panelWidth();
        int left = (field_22789 - panelWidth) / 2;
        int bottom = field_22790 - PANEL_BOTTOM_MARGIN + slide;
        int top = bottom - panelHeight;
        int innerLeft = left + BORDER;
        int innerTop = top + BORDER;
        int innerRight = left + panelWidth - BORDER;
        int innerBottom = bottom - BORDER;
        texture.drawFrame(guiGraphics, left, top, panelWidth, panelHeight);
        if (windowed) {
            // The field is filled around the window, never under it.
            int windowLeft = innerLeft + WINDOW_INSET;
            int windowTop = innerTop + WINDOW_INSET;
            int windowRight = windowLeft + WINDOW_SIZE;
            int windowBottom = windowTop + WINDOW_SIZE;
            // Four strips fill the field around the window: above it, below it, then left and
            // right of it.
            texture.fillField(guiGraphics, innerLeft, innerTop, innerRight - innerLeft, windowTop - innerTop);
            texture.fillField(guiGraphics, innerLeft, windowBottom, innerRight - innerLeft, innerBottom - windowBottom);
            texture.fillField(guiGraphics, innerLeft, windowTop, windowLeft - innerLeft, WINDOW_SIZE);
            texture.fillField(guiGraphics, windowRight, windowTop, innerRight - windowRight, WINDOW_SIZE);
            texture.drawWindow(guiGraphics, windowLeft, windowTop, WINDOW_SIZE, WINDOW_SIZE);
            // The portrait is drawn inside the window's bevel.
            renderPortrait(guiGraphics, windowLeft + BEVEL, windowTop + BEVEL,
                    WINDOW_SIZE - 2 * BEVEL, WINDOW_SIZE - 2 * BEVEL);
        } else {
            texture.fillField(guiGraphics, innerLeft, innerTop, innerRight - innerLeft, innerBottom - innerTop);
        }

        int textLeft = innerLeft + textInset();
        int textRight = textLeft + textWidth();
        if (named) {
            guiGraphics.method_51439(field_22793, PanelStone.ink(field_22785), textLeft, innerTop + nameTop(),
                    theme.speaker(), false);
            guiGraphics.method_25294(textLeft, innerTop + SEPARATOR_Y, textRight, innerTop + SEPARATOR_Y + 1,
                    theme.separator());
        }

        // This keeps the reveal count within the page being drawn.
        int remaining = class_3532.method_15340(revealed(), 0, currentPageLength());
        var shown = written().upTo(remaining);
        int bodyTop = innerTop + bodyTop();
        // Only the shown rows are searched, so words not yet revealed give no hover.
        var pointed = pointedAt(shown, textLeft, bodyTop, mouseX, mouseY);
        var hover = pointed == null ? null : pointed.method_10969();
        int lineY = bodyTop;
        for (var line : shown) {
            guiGraphics.method_51439(field_22793, ink(line, hover, true), textLeft, lineY, theme.body(), false);
            lineY += field_22793.field_2000 + 1;
        }
        renderMoreToCome(guiGraphics, theme, textLeft, bodyTop);
        renderRows(guiGraphics, theme, hover);
        guiGraphics.method_51441(field_22793, pointed, mouseX, mouseY);
    }

    /** The style under the pointer: the page's words first, then the choice rows; none while the panel moves. */
    @Nullable
    private class_2583 pointedAt(List<class_2561> shown, int textLeft, int bodyTop, int mouseX, int mouseY) {
        if (leaving() || slide > 0) {
            return null;
        }
        var style = pageStyleAt(shown, textLeft, bodyTop, mouseX, mouseY);
        return style != null ? style : rowStyleAt(mouseX, mouseY);
    }

    /** The style of the page's words under the pointer, or null. */
    @Nullable
    private class_2583 pageStyleAt(List<class_2561> shown, int textLeft, int bodyTop, int mouseX, int mouseY) {
        if (mouseX < textLeft || mouseY < bodyTop) {
            return null;
        }
        // Integer division picks the line under the pointer, with lines one pixel more than the
        // font height apart.
        int row = (mouseY - bodyTop) / (field_22793.field_2000 + 1);
        if (row >= shown.size()) {
            return null;
        }
        return field_22793.method_27527().method_27489(shown.get(row), mouseX - textLeft);
    }

    /** The style of a choice row's words under the pointer, or null. */
    @Nullable
    private class_2583 rowStyleAt(int mouseX, int mouseY) {
        int index = rowAt(mouseX, mouseY);
        if (index < 0) {
            return null;
        }
        // x is measured from where the row's words start, past the marker and the number.
        int x = mouseX - rowsLeft() - rowIndent();
        if (x < 0) {
            return null;
        }
        return field_22793.method_27527().method_27489(rows().get(index), x);
    }

    /**
     * A line as drawn: phrases with hover text take the theme's link colour
     * (when linked and not coloured already), and the one under the pointer
     * is underlined.
     */
    private class_2561 ink(class_2561 line, @Nullable class_2568 pointed, boolean linked) {
        // The first pass only checks whether any phrase has hover text. Lines without hover text
        // are drawn as they are.
        boolean hoverText = line.method_27658((style, text) ->
                style.method_10969() != null ? Optional.of(Boolean.TRUE) : Optional.empty(),
                class_2583.field_24360).isPresent();
        if (!hoverText) {
            return PanelStone.ink(line);
        }
        int link = display.theme().link();
        var marked = class_2561.method_43473();
        line.method_27658((style, text) -> {
            var hover = style.method_10969();
            // The link colour applies only where the phrase has no colour of its own, and only
            // when linked.
            if (hover != null && linked && style.method_10973() == null) {
                style = style.method_36139(link);
            }
            // Hover objects are compared by identity, so only the phrase actually under the
            // pointer is underlined.
            if (hover != null && hover == pointed) {
                style = style.method_30938(true);
            }
            marked.method_10852(class_2561.method_43470(text).method_10862(style));
            return Optional.empty();
        }, class_2583.field_24360);
        return PanelStone.ink(marked);
    }

    /** The page is not finished: a small mark hangs after the last line, bobbing in place. */
    private void renderMoreToCome(class_332 guiGraphics, DialogueTheme theme, int textLeft, int bodyTop) {
        if (!turningPages()) {
            return;
        }
        if (moreSince < 0.0F) {
            moreSince = now;
        }
        // Down one pixel, then back, every BOB_TICKS.
        int bob = (int) ((now - moreSince) / BOB_TICKS) % 2;
        var rows = written().upTo(currentPageLength());
        // The caret stands one space after the end of the last row.
        int x = textLeft + (rows.isEmpty() ? 0
                : field_22793.method_27525(rows.get(rows.size() - 1)) + field_22793.method_1727(" "));
        // The caret stands on the last row; on an empty page it stands on the first.
        int y = bodyTop + Math.max(0, rows.size() - 1) * (field_22793.field_2000 + 1) + bob;
        guiGraphics.method_51433(field_22793, MORE_TO_COME, x, y, theme.hintHover(), false);
    }

    /**
     * Draws the visible slice of the list: the marker and the hover colour on
     * the lit row, numbers on the first rows, and a caret above or below
     * whenever there are rows scrolled out of sight.
     */
    private void renderRows(class_332 guiGraphics, DialogueTheme theme, @Nullable class_2568 pointed) {
        var rows = rows();
        if (rows.isEmpty()) {
            return;
        }
        int left = rowsLeft();
        int marker = field_22793.method_1727(MARKER);
        int indent = rowIndent();
        int visible = visibleRows();
        int offset = scrollOffset();
        int selected = selectedRow();
        for (int row = 0; row < visible; row++) {
            int index = offset + row;
            int y = rowY(row);
            boolean on = index == selected;
            int colour = on ? theme.hintHover() : theme.hint();
            if (on) {
                guiGraphics.method_51433(field_22793, MARKER, left, y, colour, false);
            }
            // Numbers follow the position on screen, not the index in the list, matching what the
            // number keys answer.
            if (row < NUMBERED_ROWS) {
                guiGraphics.method_51433(field_22793, number(row), left + marker, y, colour, false);
            }
            // The lit row keeps its own colour for links too.
            guiGraphics.method_51439(field_22793, ink(rows.get(index), pointed, !on), left + indent, y,
                    colour, false);
        }
        // The carets stand a space to the left of the list.
        int space = field_22793.method_1727(" ");
        // Rows are scrolled off the top.
        if (offset > 0) {
            guiGraphics.method_51433(field_22793, MORE_ABOVE, left - field_22793.method_1727(MORE_ABOVE) - space,
                    rowY(0), theme.hint(), false);
        }
        // Rows remain below the last visible row.
        if (offset + visible < rows.size()) {
            guiGraphics.method_51433(field_22793, MORE_BELOW, left - field_22793.method_1727(MORE_BELOW) - space,
                    rowY(visible - 1), theme.hint(), false);
        }
    }

    /** The scale actually drawn at - the pose's own, or the fit worked out on the portrait entity. */
    private float portraitScale() {
        // -1 marks the scale as not yet worked out; after the first time it is never recomputed.
        if (portraitScale < 0.0F) {
            portraitScale = pose.scale()
                    .orElseGet(() -> PortraitFit.scaleFor(portrait, pose.framing(), WINDOW_SIZE - 2 * BEVEL));
        }
        return portraitScale;
    }

    /**
     * Draws the portrait entity into the window, turned and tilted as the
     * pose says, clipped to the window. The entity's rotations are put back
     * afterwards, whatever happens.
     */
    private void renderPortrait(class_332 guiGraphics, int left, int top, int width, int height) {
        if (portrait == null || pose == null) {
            return;
        }
        // A removed entity is dropped for good.
        if (portrait.method_31481()) {
            portrait = null;
            return;
        }
        DialoguePosable drawn = portrait instanceof DialoguePosable posable ? posable : null;
        // Held here, restored in the finally.
        float bodyRot = portrait.field_6283, bodyRotO = portrait.field_6220;
        float headRot = portrait.field_6241, headRotO = portrait.field_6259;
        float yRot = portrait.method_36454(), yRotO = portrait.field_5982;
        float xRot = portrait.method_36455(), xRotO = portrait.field_6004;
        try {
            PortraitWindow.drawing(true);
            if (drawn != null) {
                drawn.prepareForDialogue();
            }
            // Face the viewer, turned by the pose; head and body move together.
            portrait.field_6283 = 180.0F + this.pose.bodyYaw();
            portrait.field_6220 = portrait.field_6283;
            portrait.method_36456(portrait.field_6283);
            portrait.field_5982 = portrait.field_6283;
            portrait.field_6241 = portrait.field_6283 + this.pose.headYaw();
            portrait.field_6259 = portrait.field_6241;
            portrait.method_36457(0.0F);
            portrait.field_6004 = 0.0F;
            // The entity's own scale is divided out, so the fit is what reaches the draw.
            float entityScale = portrait.method_55693();
            var translation = new Vector3f(0.0F, this.pose.framing().anchor(portrait), 0.0F);
            var tilt = new Quaternionf().rotateX(this.pose.tilt() * class_3532.field_15724);
            var pose = new Quaternionf().rotateZ(class_3532.field_15594).mul(tilt);
            float drawScale = portraitScale() / entityScale;
            // Nothing draws past the window.
            guiGraphics.method_44379(left, top, left + width, top + height);
            class_490.method_48472(guiGraphics, left + width / 2.0F + this.pose.offsetX() * drawScale,
                    top + height / 2.0F + this.pose.offsetY() * drawScale, drawScale, translation, pose, null,
                    portrait);
            guiGraphics.method_44380();
        } finally {
            // This runs even if drawing throws, so the entity in the level gets its own rotations
            // back.
            PortraitWindow.drawing(false);
            if (drawn != null) {
                drawn.releaseFromDialogue();
            }
            portrait.field_6283 = bodyRot;
            portrait.field_6220 = bodyRotO;
            portrait.field_6241 = headRot;
            portrait.field_6259 = headRotO;
            portrait.method_36456(yRot);
            portrait.field_5982 = yRotO;
            portrait.method_36457(xRot);
            portrait.field_6004 = xRotO;
        }
    }
}
