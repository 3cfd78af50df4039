/*
 * Drives the operator command through a running game: it lists the loaded dialogues, opens a
 * dialogue for selected players with an entity as speaker, and sets, lists and clears story flags.
 * The second test joins below permission level 2, where the whole command is missing.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** /dialogue open, flag set|clear|list and list, for operators (permission level 2). */
class DialogueCommandTest {

	@TempDir
	Path world;

	private static final String VILLAGE = "rpg_dialogue_example:villager/village";

	@Test
	void openFlagAndList() {
		try (Console game = Play.start(world)) {
			// Two is the count of the bundled example, the only content loaded here.
			assertEquals("2 dialogue(s) loaded", Play.run(game, "/dialogue list"));
			Play.run(game, "join Alex 2", "spawn villager name=Greta");
			assertEquals("Unknown dialogue rpg_dialogue_example:villager/nope", Play.run(game, "/dialogue open @s rpg_dialogue_example:villager/nope"));
			assertEquals("no screen", Play.run(game, "screen"));
			// The trailing selector makes Greta the speaker, and the next assertion finds her name
			// on the screen.
			assertEquals("Opened " + VILLAGE + " for 1 player(s)", Play.run(game, "/dialogue open @a " + VILLAGE + " @e[type=villager,limit=1]"));
			assertTrue(Play.run(game, "tick 3", "screen").contains("\"Greta\""));
			assertEquals("Set flag a:b for 1 player(s)", Play.run(game, "key ESCAPE", "tick 3", "/dialogue flag @a set a:b"));
			Play.run(game, "/dialogue flag Alex set c:d");
			assertEquals("Alex has flags: a:b, c:d", Play.run(game, "/dialogue flag @s list"));
			assertEquals("Cleared flag a:b for 1 player(s)", Play.run(game, "/dialogue flag @s clear a:b"));
			assertEquals("Alex has flags: c:d", Play.run(game, "/dialogue flag @p list"));
		}
	}

	@Test
	void belowLevelTwoThereIsNoSuchCommand() {
		try (Console game = Play.start(world)) {
			// The number after the name is the permission level; at 1 the dispatcher does not know
			// the command at all, so it does not fail with a permission message.
			assertTrue(Play.run(game, "join Bob 1", "/dialogue list").startsWith("Unknown or incomplete command"));
		}
	}
}
