/*
 * Drives the game through a text console: a player joins and uses a spawned villager, and the test
 * checks the greeting. It then advances with space, picks the first choice with key 1, sets a
 * flag, and checks the flag is still listed after the player leaves and joins again.
 */
package net.jalvoto.rpgdialogue.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Launch;

/** rpg_dialogue starts through NeoForge in the stand-in game: the villager talks, a choice leads on, a flag outlives leaving. */
class NeoForgeStartTest {

	@TempDir
	Path world;

	@Test
	void exampleVillagerTalks() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			String villager = game.run("spawn villager");
			assertEquals("used Villager with main hand: client SUCCESS, server CONSUME", game.run("use " + villager));
			// The 60-tick waits give the screen time to open and reveal its text before the screen
			// is read.
			game.run("tick 60");
			String screen = game.run("screen");
			assertTrue(screen.contains("Well met, Alex!"), screen);

			game.run("key SPACE");
			game.run("tick 60");
			game.run("key 1");
			game.run("tick 60");
			screen = game.run("screen");
			assertTrue(screen.contains("counting the little"), screen);

			assertEquals("Set flag rpg_dialogue_example:met for 1 player(s)",
					game.run("/dialogue flag Alex set rpg_dialogue_example:met"));
			game.run("leave");
			game.run("join Alex");
			assertEquals("Alex has flags: rpg_dialogue_example:met", game.run("/dialogue flag Alex list"));
		}
	}
}
