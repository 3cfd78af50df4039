/*
 * Fills every kind of value into a villager's pages as translation arguments, and fills one into
 * the translation key of a third page. It runs on a second visit made one day after the first.
 * Extra villagers, a baby and two librarians, give the villager counts and neighbour names their
 * content.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** The five values, filled into pages as arguments and spelled into a translation key, numbers in words or digits. */
class ValuesTest {

	@TempDir
	Path world;

	/**
	 * 'with' gives arguments %1$s to %11$s in order, and 'key' fills the %s of the third page's
	 * key. On the second visit times_spoken is 2, so capitalize gives "Two", off_by 40 gives 42 in
	 * words, digits with off_by -3 gives -1, and off_by 99 gives 101, which this test expects in
	 * digits.
	 */
	private static final String VALUES = """
		{'reveal_speed':64,'pages':[{'translate':'%1$s to %2$s: %3$s %4$s %5$s %6$s'},{'translate':'%7$s %8$s %9$s, %10$s, %11$s'},
		 {'translate':'rpg_dialogue.number.%s'}],
		 'key':[{'value':'times_spoken','digits':true}],
		 'with':[{'value':'player_name'},{'value':'speaker_name'},
		  {'value':'times_spoken','capitalize':true},{'value':'times_spoken','off_by':40,'capitalize':true},
		  {'value':'times_spoken','digits':true,'off_by':-3},{'value':'times_spoken','off_by':99},
		  {'value':'villagers','age':'child'},{'value':'villagers','radius':4},
		  {'value':'neighbour','professions':['minecraft:librarian']},{'value':'neighbour','professions':['minecraft:cleric']},
		  {'value':'times_spoken','today':true}]}""";

	@Test
	void valuesAreSpelledIntoThePages() {
		try (Console game = Play.start(world, "datapacks/test/data/t/dialogues/vals.json", VALUES.replace('\'', '"'),
				"datapacks/test/data/t/dialogue_speakers/v.json", "{\"entity\":\"minecraft:villager\",\"dialogue\":\"t:vals\"}")) {
			String bob = Play.run(game, "join Alex", "spawn villager name=Bob");
			// This first visit, ended with ESCAPE, is visit 1. Adding 24000 ticks moves to the
			// next day, so the 'today' count at the end is one.
			Play.run(game, "spawn villager 3 64 3 baby", "spawn villager 10 64 10 profession=librarian",
				"spawn villager 5 64 5 profession=librarian name=Lib", "use " + bob, "key ESCAPE", "tick 20", "/time add 24000");
			String page = Play.run(game, "use " + bob, "tick 3", "screen");
			assertTrue(page.contains("\"Alex to Bob: Two Forty-two -1 101\""), page);
			page = Play.run(game, "key ENTER", "tick 3", "screen");
			// The cleric neighbour falls back to "someone" because no cleric is spawned, while the
			// librarian neighbour is the named Lib.
			assertTrue(page.contains("\"one two Lib, someone, one\""), page);
			page = Play.run(game, "key ENTER", "tick 3", "screen");
			// The key spells the digit 2 into rpg_dialogue.number.2, which translates to the word
			// two.
			assertTrue(page.contains("\"two\""), page);
		}
	}
}
