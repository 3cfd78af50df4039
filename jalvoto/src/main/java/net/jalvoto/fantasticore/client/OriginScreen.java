/*
 * Client screen that lists the available origins, previews the selected one on the player and lets
 * the player pick it, or shows the origin they already hold. tick, given the client, opens it in
 * picker mode when ClientOrigins reports a pending request, or in view mode on the origin key.
 * Arrow keys, row clicks and the constructor all set index, and select and show then push a
 * preview to ClientOrigins, set button states and rewrap the description into lines. Rendering
 * draws those lines offset by scroll. The skin tiles and the switch write to ClientOrigins and
 * rerun show, while pick or closing the picker sends a PickOriginPayload to the server.
 */
package net.jalvoto.fantasticore.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1068;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5244;
import net.minecraft.class_5481;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_7532;
import net.minecraft.class_7919;
import net.minecraft.class_7923;
import net.minecraft.class_8685;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.network.Network;
import net.jalvoto.fantasticore.network.PickOriginPayload;
import net.jalvoto.fantasticore.origin.OriginView;
import net.jalvoto.fantasticore.origin.SkinChoice;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/** Lets the player pick an origin, or look at the one they already have. */
public final class OriginScreen extends class_437 {
    /**
     * The default binding is U. tick drains every queued press of it, and in the view the same key
     * closes the screen.
     */
    public static final class_304 KEY = new class_304(
        "key.fantasticore.origin", GLFW.GLFW_KEY_U, "key.categories.gameplay");
    private static final class_2960 BACKGROUND = Fantasticore.id("origin/background");
    private static final class_2960 BORDER = Fantasticore.id("origin/border");
    private static final class_2960 NAME_PLATE = Fantasticore.id("origin/name_plate");
    private static final class_2960 SCROLL_BAR = Fantasticore.id("origin/scroll_bar");
    private static final class_2960 MALE = Fantasticore.id("origin/male");
    private static final class_2960 FEMALE = Fantasticore.id("origin/female");
    /**
     * Window height in pixels. top(), the figure box height and the button row below the window
     * all derive from it.
     */
    private static final int WINDOW_HEIGHT = 182;
    private static final int PAD = 12;
    private static final int LIST_WIDTH = 76;
    /**
     * Rows are 14 pixels tall but spaced 16 apart, so rowAt treats the 2-pixel gap between rows as
     * no row.
     */
    private static final int ROW = 14;
    private static final int ROW_STEP = 16;
    private static final int BOX_WIDTH = 84;
    private static final int TILE = 14;
    private static final int GLYPH = 10;
    private static final int SWITCH_WIDTH = 18;
    private static final int SWITCH_HEIGHT = 10;
    private static final int KNOB = 8;
    /**
     * Preferred and minimum width of the description column; method_25426 clamps the actual
     * textWidth between them.
     */
    private static final int TEXT_WIDTH = 150;
    private static final int MIN_TEXT_WIDTH = 100;
    /**
     * Top and bottom of the scrolling text area relative to top(), giving 126 visible pixels.
     */
    private static final int TEXT_Y = 44;
	private static final int TEXT_BOTTOM = 170;
    private static final int TEXT = 0xCCCCCC;
    private static final int TITLE = 0xFFFFFF;
    private static final int PROS = 0x55FF55;
    private static final int CONS = 0xFF5555;
    /**
     * Each origin icon is shown for 1.5 seconds before the name plate moves to the next one.
     */
    private static final long ICON_MS = 1_500L;
    /**
     * Together with tallest it sizes the figure: perBlock is chosen so that a 1.8-block figure of
     * the tallest origin fills the usable box height.
     */
    private static final float PLAYER_HEIGHT = 1.8F;
	/** Eye height of the player, in blocks. */
    private static final float HEAD_HEIGHT = 1.6F;
    /** The screen is not opened on its own inside automated game tests. */
    private static final boolean UNDER_TEST = underTest();

	/** One wrapped line of the description text. */
    private record Line(class_5481 text, int colour, int gap) {
    }

    /**
     * Set when the picker is opened with the orb flag; it changes the title, narrows the choose
     * button and adds a cancel button.
     */
    private final boolean orb;
    /**
     * Read-only view of the origin already held: no list, a hidden choose button, and closing
     * sends nothing.
     */
    private final boolean viewing;
    private final List<OriginView> origins;
    /**
     * Wrapped description lines for the current origin, rebuilt by show at the current textWidth.
     */
    private final List<Line> lines = new ArrayList<>();
    /**
     * Position in origins of the shown entry, kept in range by floorMod in select.
     */
    private int index;
    /**
     * Pixels the description is scrolled up, between 0 and maxScroll(); reset to 0 whenever show
     * runs.
     */
    private int scroll;
    private int textWidth = TEXT_WIDTH;
    private class_4185 choose;
    private VariantTile male;
    private VariantTile female;
    private SkinSwitch wear;
	/** Largest origin scale, so every figure fits the box at the same size per block. */
    private final float tallest;

    private OriginScreen(boolean orb, boolean viewing) {
        super(class_2561.method_43471(viewing ? "origin.fantasticore.screen.yours"
            : orb ? "origin.fantasticore.screen.again" : "origin.fantasticore.screen"));
        this.orb = orb;
        this.viewing = viewing;
        this.origins = ClientOrigins.all();
        // With origin scales 0.8, 1.0 and 1.2 this is 1.2; an empty list falls back to 1.0.
        this.tallest = (float) origins.stream().mapToDouble(OriginView::scale).max().orElse(1.0D);
        class_310 mc = class_310.method_1551();
        OriginView own = mc.field_1724 == null ? null : ClientOrigins.chosen(mc.field_1724.method_5667());
        // Without a player or a chosen origin this is 0. An origin missing from the list gives -1
        // from indexOf, which Math.max turns into the first entry.
        this.index = Math.max(0, own == null ? 0 : origins.indexOf(own));
    }

    /** Opens the picker when the server asks for it, or the view of the own origin on the key press. */
    public static void tick(class_310 mc) {
        // Does nothing without a player or while field_1755 holds a screen, so neither path
        // replaces an open screen.
        if (mc.field_1724 == null || mc.field_1755 != null) {
            return;
        }
		// A non-null result is the orb flag for the new picker. The list must be non-empty,
		// because current() indexes it.
		Boolean orb = ClientOrigins.takeAsked();
		if (orb != null && !UNDER_TEST && !ClientOrigins.all().isEmpty()) {
			mc.method_1507(new OriginScreen(orb, false));
			return;
		}
		// All queued presses are drained, so several presses in one tick open the view only once
		// and none are left to fire later.
		boolean pressed = false;
		while (KEY.method_1436()) {
			pressed = true;
		}
		// The view is offered only to a player whose origin is already chosen.
		if (pressed && ClientOrigins.chosen(mc.field_1724.method_5667()) != null) {
			mc.method_1507(new OriginScreen(false, true));
		}
	}

	/** True when the runtime test harness is present, unless the environment variable forces the screen on. */
	private static boolean underTest() {
		// The variable only has to be set, with any value, to show the screen during tests.
		if (System.getenv("FANTASTICORE_ORIGIN_SCREEN") != null) {
			return false;
		}
		try {
			// The class is looked up without being initialised; finding it means the test harness
			// is loaded.
			Class.forName("me.earth.mc_runtime_test.McRuntimeTest", false, OriginScreen.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

    /** The figure box sits right of the origin list, or at the left edge when there is no list. */
    private int boxX() {
        // Without viewing this is 12 + 76 + 6 = 94: the list plus half a pad.
        return viewing ? PAD : PAD + LIST_WIDTH + PAD / 2;
    }

    private int textX() {
        return boxX() + BOX_WIDTH + PAD;
    }

    private int windowWidth() {
        // Text column plus a 4-pixel gap, the 6-pixel scroll bar and a right pad less 2. With the
        // list and textWidth 150 that is 190 + 150 + 20 = 360.
        return textX() + textWidth + 4 + 6 + PAD - 2;
    }

    private int left() {
        // Centres the window horizontally. It depends on textWidth, so it is only right after
        // method_25426 has set that.
        return (field_22789 - windowWidth()) / 2;
    }

    private int top() {
        // Centred vertically, then raised 6 pixels; a 240-high screen gives (240 - 182) / 2 - 6 =
        // 23.
        return (field_22790 - WINDOW_HEIGHT) / 2 - 6;
    }

    @Override
    protected void method_25426() {
        // Fits the text column to the screen width before anything reads windowWidth(). With the
        // list, a 320-wide screen gives 320 - 16 - 210 = 94, clamped up to 100, and a 480-wide one
        // gives 254, clamped down to 150.
        textWidth = class_3532.method_15340(field_22789 - 16 - (textX() + 20), MIN_TEXT_WIDTH, TEXT_WIDTH);
        // The orb picker uses a 110-wide choose button, a 6-pixel gap and a 70-wide cancel button,
        // 186 in all, centred as a group under the window.
        int width = orb ? 110 : 150;
        int all = orb ? width + 6 + 70 : width;
        int x = left() + (windowWidth() - all) / 2;
        int y = top() + WINDOW_HEIGHT + 4;
        this.choose = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> pick())
            .method_46434(x, y, width, 20).method_46431());
        // In the view the choose button stays in the widget list but hidden, and a second button
        // at the same spot closes the screen instead.
        this.choose.field_22764 = !viewing;
        if (viewing) {
            method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(x, y, width, 20).method_46431());
        }
        // Skin controls sit in the top corners of the figure box.
        int boxX = left() + boxX();
        // Matches boxY in the render method.
        int boxY = top() + PAD;
        // The two variant tiles stack in the top-left corner of the box, 1 pixel apart, and the
        // switch sits in the top-right corner, 4 pixels in from the right edge.
        this.male = method_25429(new VariantTile(boxX + 3, boxY + 3, false));
        this.female = method_25429(new VariantTile(boxX + 3, boxY + 3 + TILE + 1, true));
        this.wear = method_25429(new SkinSwitch(boxX + BOX_WIDTH - 4 - SWITCH_WIDTH, boxY + 3));
        if (orb) {
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> method_25419())
                .method_46434(x + width + 6, y, 70, 20).method_46431());
        }
        // show needs choose, male, female and wear to exist already, since it sets their
        // visibility and label.
        show();
    }

    private OriginView current() {
        // Assumes a non-empty list; tick only opens the picker when there is at least one origin.
        return origins.get(index);
    }

    private void select(int index) {
        // Wraps around: with 5 origins, -1 becomes 4 and 5 becomes 0, so the arrow keys cycle.
        this.index = Math.floorMod(index, origins.size());
        show();
    }

    /** Previews the current origin on the player and rebuilds the buttons and the description. */
    private void show() {
        OriginView view = current();
        class_746 player = field_22787 == null ? null : field_22787.field_1724;
        if (player != null) {
            // The preview is set on every selection and cleared again in method_25432.
            ClientOrigins.preview(player.method_5667(), view);
        }
        // Choosing the origin already held is disabled, and the button is labelled as the player's
        // own origin instead.
        boolean own = player != null && view.equals(ClientOrigins.chosen(player.method_5667()));
        choose.field_22763 = !own;
        choose.method_25355(own ? class_2561.method_43471("origin.fantasticore.screen.yours")
            : class_2561.method_43469("origin.fantasticore.screen.choose", class_2561.method_43471(view.key())));
		wear.field_22764 = player != null && OriginSkins.hasSkins(view);
		// Short-circuiting keeps player from being read when it is null, because wear is then
		// hidden.
		boolean wearing = wear.field_22764 && ClientOrigins.skin(player.method_5667()) != SkinChoice.OWN;
		// Variant tiles are shown only while an origin skin is worn, outside the view, and when
		// the origin has both variants.
		this.male.field_22764 = wearing && !viewing && OriginSkins.hasBothVariants(view);
		this.female.field_22764 = this.male.field_22764;
        // The text is new, so an old scroll offset could point past its end.
        this.scroll = 0;
        this.lines.clear();
        // Gaps of PAD / 2 = 6 pixels follow the description and the specialty block, while pros
        // and cons are 1 pixel apart.
        add(class_2561.method_43471(view.key() + ".description"), TEXT, PAD / 2);
        if (view.bonus() > 0) {
            add(class_2561.method_43469("origin.fantasticore.specialty",
                class_2561.method_43471(view.key() + ".specialty")), TITLE, 0);
            // A bonus of 0.25 becomes "25". spells picks the spell wording; otherwise the weapon
            // wording is used, with the origin's weapon key.
            String percent = Integer.toString(Math.round(view.bonus() * 100));
            add(view.spells() ? class_2561.method_43469("origin.fantasticore.specialty.spells", percent)
                : class_2561.method_43469("origin.fantasticore.specialty.weapons",
                percent, class_2561.method_43471(view.key() + ".weapons")), TEXT, PAD / 2);
        }
        for (String line : view.pros()) {
            add(class_2561.method_43470("+ ").method_10852(class_2561.method_43471(view.key() + "." + line)), PROS, 1);
        }
        for (String line : view.cons()) {
            add(class_2561.method_43470("- ").method_10852(class_2561.method_43471(view.key() + "." + line)), CONS, 1);
        }
    }

	/** Wraps the text; the gap goes after its last line only. */
	private void add(class_2561 text, int colour, int gap) {
		// Wraps to textWidth, so a later change of textWidth needs show to rewrap.
		List<class_5481> split = field_22793.method_1728(text, this.textWidth);
        for (int i = 0; i < split.size(); i++) {
            // A text split into 3 lines with gap 6 gives gaps of 0, 0 and 6.
            lines.add(new Line(split.get(i), colour, i == split.size() - 1 ? gap : 0));
        }
    }

    private int contentHeight() {
        int height = 0;
        for (Line line : lines) {
			// Mirrors the advance used when drawing lines in method_25394. The two must agree for
			// scrolling to reach the last line.
			height += field_22793.field_2000 + 1 + line.gap();
        }
        return height;
    }

    private int maxScroll() {
        // The text area is 126 pixels high, so 150 pixels of content gives a maximum scroll of 24,
        // and short text gives 0.
        return Math.max(0, contentHeight() - (TEXT_BOTTOM - TEXT_Y));
    }

    /** Index of the list row under the mouse, or -1. */
    private int rowAt(double mouseX, double mouseY) {
        int x = left() + PAD;
        int y = top() + PAD;
        // The view has no list, so it never reports a row.
        if (viewing || mouseX < x || mouseX >= x + LIST_WIDTH || mouseY < y) {
            return -1;
        }
        // Measured from the first row: an offset of 37 is row 2 at 5 pixels in, inside the row,
        // while 46 is row 2 at 14 pixels in, in the gap, so -1.
        int row = (int) ((mouseY - y) / ROW_STEP);
        return row < origins.size() && mouseY - y - row * ROW_STEP < ROW ? row : -1;
    }

    private class_8685 ownSkin(class_746 player) {
        class_640 info = field_22787.method_1562() == null ? null
            : field_22787.method_1562().method_2871(player.method_5667());
        // Falls back to the default skin for the UUID when there is no network handler or no list
        // entry for the player.
        return info == null ? class_1068.method_4648(player.method_5667()) : info.method_52810();
    }

    private boolean wearsFemale() {
		class_746 player = field_22787.field_1724;
		// Decides which variant tile is marked, from the player's UUID and own skin.
		return player != null && OriginSkins.female(player.method_5667(), ownSkin(player));
	}

    private boolean wearsPreset() {
        class_746 player = field_22787.field_1724;
        return player != null && ClientOrigins.skin(player.method_5667()) != SkinChoice.OWN;
    }

	private void chooseVariant(boolean female) {
		class_746 player = field_22787.field_1724;
		if (player == null) {
			return;
		}
		// The choice goes to ClientOrigins first, and show then refreshes the preview and the
		// buttons from it.
		ClientOrigins.chooseSkin(player.method_5667(), female ? SkinChoice.FEMALE : SkinChoice.MALE);
		show();
	}

    private void wearSkin(boolean on) {
        class_746 player = field_22787.field_1724;
        if (player == null) {
            return;
        }
        ClientOrigins.wearOriginSkin(player.method_5667(), on);
        show();
    }

    private void pick() {
        // Sends the id and clears the screen directly instead of calling method_25419, which would
        // also send an empty pick.
        Network.sendToServer(new PickOriginPayload(Optional.of(current().id())));
        field_22787.method_1507(null);
    }

    /** Closing the picker without choosing tells the server that nothing was picked. */
    @Override
    public void method_25419() {
        // The view holds no pending pick, so nothing is sent for it.
        if (!viewing) {
            Network.sendToServer(new PickOriginPayload(Optional.empty()));
        }
        super.method_25419();
    }

    @Override
    public void method_25432() {
        if (field_22787 != null && field_22787.field_1724 != null) {
            ClientOrigins.preview(field_22787.field_1724.method_5667(), null);
        }
    }

    @Override
    public boolean method_25422() {
        // True only for the orb picker and the view; the first picker, which also gets no cancel
        // button, reports false.
        return orb || viewing;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** Arrow keys step through the origins; when viewing, the origin key closes the screen. */
    @Override
    public boolean method_25404(int key, int scan, int modifiers) {
        // The view ignores the arrow keys, since it has no list.
        if (viewing) {
            // The view closes on the same key that opened it.
            if (KEY.method_1417(key, scan)) {
                method_25419();
                return true;
            }
            return super.method_25404(key, scan, modifiers);
        }
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_UP) {
            select(index - 1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_DOWN) {
            select(index + 1);
            return true;
        }
        return super.method_25404(key, scan, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 selects rows; other buttons fall through to the widgets.
        int row = button == 0 ? rowAt(mouseX, mouseY) : -1;
        if (row >= 0) {
            // Clicking the selected row is consumed without a sound or a rebuild.
            if (row != index) {
                field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1));
                select(row);
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // One wheel notch moves 12 pixels. Scrolling up lowers scroll, and the clamp keeps it
        // between 0 and maxScroll().
        scroll = class_3532.method_15340(scroll - (int) (scrollY * 12), 0, maxScroll());
        return true;
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        method_52752(graphics);
    }

	@Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: background, list, clipped figure, skin controls, then the clipped text,
        // the border over the clipped edges, and last the name plate and scroll bar.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        class_746 player = field_22787.field_1724;
        // Without a player only the super call draws, since the figure and the head picture need
        // one.
        if (player == null) {
            return;
        }
        int left = left();
        int top = top();
        int width = windowWidth();
        OriginView view = current();
        graphics.method_27534(field_22793, field_22785, left + width / 2, top - 12, TITLE);
        graphics.method_52706(BACKGROUND, left, top, width, WINDOW_HEIGHT);
        int hovered = rowAt(mouseX, mouseY);
        // The list is skipped entirely in the view.
        for (int i = 0; !viewing && i < origins.size(); i++) {
            OriginView origin = origins.get(i);
			int x = left + PAD;
            int y = top + PAD + i * ROW_STEP;
            if (i == index) {
                plate(graphics, x, y, LIST_WIDTH, ROW);
            } else if (i == hovered) {
                hoverBar(graphics, x, y, LIST_WIDTH, ROW);
            }
			graphics.method_51439(field_22793, class_2561.method_43471(origin.key()), x + 4, y + 3,
				i == index || i == hovered ? TITLE : TEXT, true);
        }
		int boxX = left + boxX();
		int boxY = top + PAD;
        // 158 pixels with the current constants: the window height less the pad above and below.
        int boxHeight = WINDOW_HEIGHT - PAD - (boxY - top);
        inset(graphics, boxX, boxY, BOX_WIDTH, boxHeight);
        // Clips drawing to the box interior so a large figure cannot spill over the frame;
        // method_44380 ends the clip.
        graphics.method_44379(boxX + 1, boxY + 1, boxX + BOX_WIDTH - 1, boxY + boxHeight - 1);
		// With tallest 1.0 and scale 1.0, perBlock is (158 - 14) / 1.8 = 80. The 1.8-block figure
		// is then 144 pixels high, with its feet 6 pixels above the box bottom.
		figure(graphics, player, boxX + BOX_WIDTH / 2F, boxY + boxHeight - 6, (boxHeight - 14) / (PLAYER_HEIGHT * tallest) * view.scale(),
			mouseX, mouseY);
        graphics.method_44380();
        graphics.method_51448().method_22903();
		// male, female and wear were registered with method_25429 rather than method_37063, so
		// they are drawn here by hand, pushed 200 forward to lie over the figure.
		graphics.method_51448().method_46416(0, 0, 200);
        male.method_25394(graphics, mouseX, mouseY, partialTick);
        female.method_25394(graphics, mouseX, mouseY, partialTick);
        wear.method_25394(graphics, mouseX, mouseY, partialTick);
		graphics.method_51448().method_22909();
		int textX = left + textX();
		// Clips the text to its area so scrolled lines above TEXT_Y or below TEXT_BOTTOM are
		// hidden.
		graphics.method_44379(textX - 2, top + TEXT_Y - 2, textX + textWidth + 2, top + TEXT_BOTTOM);
        int y = top + TEXT_Y - scroll;
        for (Line line : lines) {
            graphics.method_51430(field_22793, line.text(), textX, y, line.colour(), true);
			y += field_22793.field_2000 + 1 + line.gap();
        }
        graphics.method_44380();
        // The border is drawn after the clipped parts so it covers their edges.
        graphics.method_52706(BORDER, left, top, width, WINDOW_HEIGHT);
        int plateX = textX - 8;
        graphics.method_52706(NAME_PLATE, plateX, top + 10, textWidth + 12, 26);
        if (view.icons().isEmpty()) {
            // Without icons, class_7532 draws from the player's own skin textures at size 8 in
            // place of an item.
            class_7532.method_52722(graphics, player.method_52814(), plateX + 9, top + 19, 8);
        } else {
            // Cycles by wall-clock time: with 3 icons, at 4000 ms the index is 4000 / 1500 % 3 =
            // 2.
            int icon = (int) ((class_156.method_658() / ICON_MS) % view.icons().size());
            // Each icon id is looked up in the registry field_41178 to build the item stack shown.
            graphics.method_51427(new class_1799(class_7923.field_41178.method_10223(view.icons().get(icon))),
                plateX + 5, top + 15);
        }
        graphics.method_51439(field_22793, class_2561.method_43471(view.key()), plateX + 29, top + 19, TITLE, true);
        if (maxScroll() > 0) {
            // The track is 126 - 27 = 99 pixels, 27 being the thumb height; at half of maxScroll
            // the thumb sits 49 pixels down.
            int track = TEXT_BOTTOM - TEXT_Y - 27;
            graphics.method_52706(SCROLL_BAR, textX + textWidth + 4,
                top + TEXT_Y + track * scroll / maxScroll(), 6, 27);
        }
    }

    /** Picks the male or female variant of the origin's skin. */
    private final class VariantTile extends class_4185 {
		/**
		 * The variant this tile stands for, compared with wearsFemale() to decide whether the tile
		 * is marked.
		 */
		private final boolean female;

        private VariantTile(int x, int y, boolean female) {
            super(x, y, TILE, TILE,
                class_2561.method_43471("origin.fantasticore.screen.skin." + (female ? "female" : "male")),
                button -> chooseVariant(female), field_40754);
            this.female = female;
            // The tooltip repeats the button's own message.
            method_47400(class_7919.method_47407(method_25369()));
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            int x = method_46426();
            int y = method_46427();
            // The tile of the variant currently worn gets the plate; otherwise it shows the hover
            // bar or the plain grey bar.
            if (female == wearsFemale()) {
                plate(graphics, x, y, field_22758, field_22759);
            } else if (method_49606()) {
                hoverBar(graphics, x, y, field_22758, field_22759);
            } else {
				bar(graphics, x, y, field_22758, field_22759, 0xFF3A3A3A, 0xFF555555, 0xFF2A2A2A);
            }
            // Blending is on only around the glyph, so its transparent pixels let the bar beneath
            // show through.
            RenderSystem.enableBlend();
            graphics.method_52706(female ? FEMALE : MALE, x + (field_22758 - GLYPH) / 2, y + (field_22759 - GLYPH) / 2, GLYPH, GLYPH);
            RenderSystem.disableBlend();
        }
    }

    /** Toggles between the origin's skin and the player's own; the knob slides towards its state. */
    private final class SkinSwitch extends class_4185 {
        /**
         * Starts at the current state so the knob does not slide when the screen opens.
         */
        private float knob = wearsPreset() ? 1 : 0;

        private SkinSwitch(int x, int y) {
            super(x, y, SWITCH_WIDTH, SWITCH_HEIGHT, class_2561.method_43471("origin.fantasticore.screen.wear"),
                button -> wearSkin(!wearsPreset()), field_40754);
            method_47400(class_7919.method_47407(
                class_2561.method_43471("origin.fantasticore.screen.wear.tooltip")));
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            int x = method_46426();
            int y = method_46427();
            int right = x + field_22758;
            int bottom = y + field_22759;
            boolean on = wearsPreset();
            // Moves 35% of the remaining way each frame: going from 0 towards 1 it reads 0.35,
            // 0.58, 0.73 and so on.
            knob = class_3532.method_16439(0.35F, knob, on ? 1 : 0);
            // The two overlapping black rectangles leave out the corner pixels, giving the same
            // rounded outline as bar.
            graphics.method_25294(x + 1, y, right - 1, bottom, 0xFF000000);
            graphics.method_25294(x, y + 1, right, bottom - 1, 0xFF000000);
			graphics.method_25294(x + 1, y + 1, right - 1, bottom - 1, on ? 0xFFAA7E0F : 0xFF4A4A4A);
            // The knob travels 18 - 2 - 8 = 8 pixels, from x + 1 when off to x + 9 when on.
            int knobX = x + 1 + Math.round(knob * (field_22758 - 2 - KNOB));
			graphics.method_25294(knobX, y + 1, knobX + KNOB, bottom - 1, method_49606() ? 0xFFFFFFFF : 0xFFC6C6C6);
			graphics.method_25294(knobX, bottom - 2, knobX + KNOB, bottom - 1, 0xFF7E7E7E);
        }
    }

    /** Bar marking the selected entry. */
	private static void plate(class_332 graphics, int x, int y, int width, int height) {
		bar(graphics, x, y, width, height, 0xFFAA7E0F, 0xFFDBA213, 0xFF493606);
    }

	private static void hoverBar(class_332 graphics, int x, int y, int width, int height) {
		bar(graphics, x, y, width, height, 0xFF6B6B6B, 0xFF8B8B8B, 0xFF4A4A4A);
    }

    /** Filled bar with rounded black outline, a light top edge and a shaded bottom edge. */
    private static void bar(class_332 graphics, int x, int y, int width, int height, int colour, int light, int shade) {
        // One black rectangle is narrowed and one shortened by a pixel on each side, so the four
        // corner pixels stay undrawn.
        graphics.method_25294(x + 1, y, x + width - 1, y + height, 0xFF000000);
        graphics.method_25294(x, y + 1, x + width, y + height - 1, 0xFF000000);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, colour);
        // The light and shade strips are each 1 pixel high, just inside the outline.
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + 2, light);
        graphics.method_25294(x + 1, y + height - 2, x + width - 1, y + height - 1, shade);
    }

    /** Sunken box the figure stands in. */
    private static void inset(class_332 graphics, int x, int y, int width, int height) {
        // The white fill shows only along the right and bottom edges, once the dark rectangle, one
        // pixel smaller, covers the rest.
        graphics.method_25294(x, y, x + width, y + height, 0xFFFFFFFF);
        graphics.method_25294(x, y, x + width - 1, y + height - 1, 0xFF373737);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF262626);
    }

	/** Draws the player facing forward with the head following the mouse, then restores its rotations. */
	private static void figure(class_332 graphics, class_746 player, float x, float feet, float perBlock, int mouseX, int mouseY) {
        // The rotations are changed on the real player for drawing, so they are saved here and
        // restored afterwards.
        float bodyRot = player.field_6283;
        float yRot = player.method_36454();
        float xRot = player.method_36455();
        float headRotO = player.field_6259;
        float headRot = player.field_6241;
        // atan keeps the turn within about 63 degrees either side of 180; with the mouse 40 pixels
        // left of the figure the head turns by about 31 degrees.
        float headYaw = 180 + (float) Math.atan((x - mouseX) / 40) * 40;
        player.field_6283 = 180;
        player.method_36456(headYaw);
        // Pitch is measured against the eye height above the feet and stays within about 31
        // degrees either way.
        player.method_36457((float) Math.atan((feet - perBlock * HEAD_HEIGHT - mouseY) / 40) * -20);
        player.field_6241 = headYaw;
        player.field_6259 = headYaw;
        class_490.method_48472(graphics, x, feet, perBlock / player.method_55693(), new Vector3f(),
            new Quaternionf().rotateZ((float) Math.PI), null, player);
        player.field_6283 = bodyRot;
        player.method_36456(yRot);
        player.method_36457(xRot);
        player.field_6259 = headRotO;
        player.field_6241 = headRot;
    }
}
