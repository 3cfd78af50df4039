package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** Mobs near a player murmur a line, drawn above them letter by letter, which lingers and fades. */
class MurmursTest {

	@TempDir
	Path world;

	private Console start() {
		return Play.start(world, "datapacks/test/data/m/murmurs/pig.json", "{\"speakers\":[\"minecraft:pig\"],\"lines\":[{\"text\":\"Oink oink.\"}]}",
			"datapacks/test/data/m/dialogue_speakers/pig.json", "{\"entity\":\"minecraft:pig\",\"dialogue\":\"m:pig\"}",
			"datapacks/test/data/m/dialogues/pig.json", "{\"pages\":[\"Oink?\"]}");
	}

	@Test
	void aMurmurIsRevealedAboveTheMobThenFades() {
		try (Console game = start()) {
			// Scanned on the 20th tick; 0.9 letters a tick, fading in over 4 ticks; 45 ticks after the last
			// letter it is gone, the last 14 of them fading.
			String above = " above entity " + Play.run(game, "join Alex", "spawn pig") + " at (0.50, 65.68, 2.50) alpha ";
			assertEquals("nothing drawn", Play.run(game, "tick 20", "frame"));
			assertEquals("\"O\"" + above + "0.50", Play.run(game, "tick", "frame"));
			assertEquals("\"Oin\"" + above + "1.00", Play.run(game, "tick 2", "frame"));
			assertEquals("\"Oink oink.\"" + above + "1.00", Play.run(game, "tick 38", "frame"));
			assertEquals("\"Oink oink.\"" + above + "0.07", Play.run(game, "tick 14", "frame"));
			assertEquals("nothing drawn", Play.run(game, "tick 3", "frame"));
		}
	}

	@Test
	void noMurmurFromAMobInAConversationNorFromBeyondEarshot() {
		try (Console game = start()) {
			String pig = Play.run(game, "join Alex", "spawn pig");
			Play.run(game, "spawn pig 17.5 64 0.5", "use " + pig);
			assertEquals("nothing drawn", Play.run(game, "tick 100", "frame"));
			assertEquals("\"O\" above entity " + pig + " at (0.50, 65.68, 2.50) alpha 0.50", Play.run(game, "key ESCAPE", "tick 21", "frame"));
		}
	}
}
