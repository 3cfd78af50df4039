/*
 * Loads a test pack and talks through it with keys, the wheel and mouse clicks. The tests cover
 * paging, the back stack, choices added through a slot, hidden and numbered rows, undismissible
 * screens and a mob too busy to talk. Flags set by actions and by on_close serve as proof of what
 * the server ran.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** Right-click a speaker, read the pages, answer with keys or the mouse; the server follows the answer. */
class TalkTest {

	@TempDir
	Path world;

	/**
	 * Root of the test datapack's namespace t; every path below is built on it.
	 */
	private static final String T = "datapacks/test/data/t/";

	private Console start() {
		return Play.start(world, T + "dialogue_speakers/cow.json", q("{'entity':'minecraft:cow','dialogue':'t:hello'}"),
			T + "dialogues/hello.json", q("{'speaker':'Bessie','pages':['Moo.','Moo again.'],'on_close':[{'type':'set_flag','flag':'t:closed'}],"
				+ "'choices':[{'label':'More.','actions':[{'type':'open_dialogue','dialogue':'t:more'}]},{'slot':'t:extra'},{'label':'Bye.'}]}"),
			T + "dialogues/more.json", q("{'pages':['Grass.'],'choices':[{'label':'Back.','actions':[{'type':'go_back'}]}]}"),
			T + "dialogue_choices/extra.json", q("{'into':'t:extra','choices':[{'label':'Added.','actions':[{'type':'set_flag','flag':'t:added'}]}]}"),
			T + "dialogues/many.json", q("{'pages':['Pick.'],'reveal_speed':64,'choices':[{'label':'A'},"
				+ "{'label':'B','actions':[{'type':'set_flag','flag':'t:b'}]},{'label':'C'},{'label':'D'},{'label':'E'},{'label':'F'},"
				+ "{'label':'G','actions':[{'type':'set_flag','flag':'t:g'}]}]}"),
			T + "dialogues/stern.json", q("{'pages':['Answer me.'],'reveal_speed':64,'dismissible':false,'once':true,"
				+ "'on_close':[{'type':'set_flag','flag':'t:once'}],'choices':["
				+ "{'label':'Hidden.','requires':[{'condition':'has_flag','flag':'t:nope'}],'actions':[{'type':'set_flag','flag':'t:hidden'}]},"
				+ "{'label':'Shown.','actions':[{'type':'set_flag','flag':'t:shown'}]}]}"),
			T + "dialogues/quiet.json", q("{'pages':['...'],'reveal_speed':64}"));
	}

	/**
	 * Lets the JSON be written with single quotes.
	 */
	private static String q(String json) { return json.replace('\'', '"'); }

	@Test
	void talkThroughPagesChoicesAndTheBackStack() {
		try (Console game = start()) {
			String cow = Play.run(game, "join Alex", "spawn cow");
			String screen = Play.run(game, "use " + cow, "tick 10", "screen");
			// The ellipsis row is shown while more pages follow.
			assertTrue(screen.contains("\"Bessie\"") && screen.contains("\"Moo.\"") && screen.contains("\"…\""), screen);
			screen = Play.run(game, "key SPACE", "tick 10", "screen");
			// The choices appear only on the last page, and "3 " is the number label of the third
			// row, Bye.
			assertTrue(screen.contains("\"More.\"") && screen.contains("\"Added.\"") && screen.contains("\"3 \"") && screen.contains("\"Bye.\""), screen);
			assertTrue(Play.run(game, "key 1", "tick 10", "screen").contains("\"Grass.\""));
			// go_back brings back the previous dialogue on the page it was left at, the second
			// one.
			assertTrue(Play.run(game, "key 1", "tick 3", "screen").contains("\"Moo again.\""));
			// Key 2 picks Added., which sets t:added and closes the screen, and the close runs
			// on_close, giving t:closed.
			assertEquals("no screen", Play.run(game, "key 2", "tick 3", "screen"));
			assertEquals("Alex has flags: t:added, t:closed", Play.run(game, "/dialogue flag @s list"));
		}
	}

	@Test
	void arrowsWrapTheWheelStopsNumbersCountVisibleRowsAndClicksPick() {
		try (Console game = start()) {
			String screen = Play.run(game, "join Alex", "/dialogue open @s t:many", "tick 3", "screen");
			// Seven choices do not fit, so the down marker shows and G lies below the visible
			// rows.
			assertTrue(screen.contains("\"▼\"") && !screen.contains("\"G\""), screen);
			// Up from the first row wraps to the last, G, scrolling it into view as the fifth.
			Play.run(game, "key UP", "key 5", "tick 3");
			// The wheel stops at the first row (no step, no sound).
			assertEquals("", Play.run(game, "/dialogue open @s t:many", "tick 3", "screen", "scroll 1"));
			// Scrolling down moves one row and plays the option sound.
			assertTrue(Play.run(game, "scroll -1").contains("[sound] rpg_dialogue:ui.option"));
			Play.run(game, "click 615 408", "tick 3"); // on B
			// t:g comes from the earlier key 5, which picked G as the fifth visible row.
			assertEquals("Alex has flags: t:b, t:g", Play.run(game, "/dialogue flag @s list"));
		}
	}

	@Test
	void escapeHiddenChoicesOnceAndTheWayOut() {
		try (Console game = start()) {
			Play.run(game, "join Alex", "/dialogue open @s t:stern", "tick 3");
			// With dismissible false, ESCAPE is not consumed and the screen stays open.
			assertEquals("not handled", Play.run(game, "key ESCAPE"));
			String screen = Play.run(game, "tick 3", "screen");
			// The choice whose requirement fails is left out, and the numbering counts visible
			// rows only, so Shown. is row 1.
			assertTrue(screen.contains("\"1 \"") && screen.contains("\"Shown.\"") && !screen.contains("Hidden"), screen);
			Play.run(game, "key KP_1", "tick 3", "/dialogue flag @s clear t:once", "/dialogue open @s t:stern", "tick 3", "key 1", "tick 3");
			// The list holds only t:shown, so the second round, run after t:once was cleared, does
			// not set t:once again.
			assertEquals("Alex has flags: t:shown", Play.run(game, "/dialogue flag @s list"));
			// A dialogue with no choices still offers a Leave row.
			assertTrue(Play.run(game, "/dialogue open @s t:quiet", "tick 3", "screen").contains("\"Leave\""));
			assertEquals("no screen", Play.run(game, "key ESCAPE", "tick 3", "screen"));
		}
	}

	@Test
	void aPreoccupiedMobBrushesThePlayerOff() {
		// Uses the bundled example: the villager binding comes from it.
		try (Console game = Play.start(world)) {
			String villager = Play.run(game, "join Alex", "spawn villager 0.5 64 3");
			String used = Play.run(game, "spawn zombie 0.5 64 8", "tick 2", "use " + villager);
			// The server consumes the click, yet no screen opens while a zombie is close.
			assertTrue(used.contains("server CONSUME"), used);
			assertEquals("no screen", Play.run(game, "tick 5", "screen"));
			String frame = Play.run(game, "tick 30", "frame");
			// One of two brush-off lines is drawn above the villager instead.
			assertTrue(frame.matches("\"(Not now!|Can't you see I'm busy\\?)\" above entity " + villager + " .*"), frame);
		}
	}
}
