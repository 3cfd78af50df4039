/*
 * Starts the game with only the bundled example and talks to a villager, reading the greeting and
 * the next page.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** The mod starts in the stand-in game, and the example villager talks. */
class StartTest {

	@TempDir
	Path world;

	@Test
	void exampleVillagerTalks() {
		try (Console game = Play.start(world)) {
			// Two dialogues is the bundled example's count.
			assertTrue(Play.LOG.toString().contains("Loaded 2 dialogue"), Play.LOG::toString);
			String villager = Play.run(game, "join Alex", "spawn villager");
			// 60 ticks give the page time to reveal its text before the screen is read.
			String screen = Play.run(game, "use " + villager, "tick 60", "screen");
			assertTrue(screen.contains("Well met, Alex!"), screen);
			screen = Play.run(game, "key ENTER", "tick 60", "screen");
			assertTrue(screen.contains("Tell me about this village."), screen);
		}
	}
}
