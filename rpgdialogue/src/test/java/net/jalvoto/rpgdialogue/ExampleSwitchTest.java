/*
 * Checks that the example_content setting in the config file governs whether the bundled example
 * loads. The first test lets a start write the default file, flips the setting, restarts and
 * checks the log, the right-click and the frame. The second shows that other datapacks still load
 * while the example is off.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** example_content in config/rpg_dialogue.properties switches the bundled example on and off. */
class ExampleSwitchTest {

	@TempDir
	Path world;

	@Test
	void switchedOffNothingOfTheExampleLoadsAndTheLogSaysHow() throws IOException {
		// A start and close on an empty world only writes the default config, which is read next.
		Play.start(world).close();
		Path config = world.resolve("config/rpg_dialogue.properties");
		String written = Files.readString(config);
		// The leading newline requires the key to begin a line of its own.
		assertTrue(written.contains("\nexample_content=true"), written);
		Files.writeString(config, written.replace("example_content=true", "example_content=false"));
		try (Console game = Play.start(world)) {
			String log = Play.LOG.toString();
			assertTrue(log.contains("Example content is switched off") && log.contains("Loaded 0 dialogue(s), nothing will be said until a datapack "
				+ "or a mod provides some. If you were expecting the bundled example, set example_content=true in config/rpg_dialogue.properties.")
				&& log.contains("Loaded 0 dialogue speaker binding(s)") && log.contains("Loaded 0 murmur file(s)"), log);
			// With no speaker bindings loaded, a right-clicked villager is claimed by neither
			// side.
			assertTrue(Play.run(game, "use " + Play.run(game, "join Alex", "spawn villager")).contains("client PASS"));
			// With no murmur files, 100 ticks pass and nothing is drawn above any mob.
			assertEquals("nothing drawn", Play.run(game, "tick 100", "frame"));
		}
	}

	@Test
	void switchedOffOtherPacksStillLoad() {
		// The config file is handed over like a datapack file, as a path and content pair, so it
		// is in place before the mod reads it.
		try (Console game = Play.start(world, "config/rpg_dialogue.properties", "example_content=false",
				"datapacks/test/data/x/dialogues/hi.json", "{\"pages\":[\"Hi.\"]}")) {
			assertEquals("1 dialogue(s) loaded", Play.run(game, "/dialogue list"));
		}
	}
}
