package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** Flags, completed dialogues and the memory of visits are kept through leave, join and a restart; death keeps only the first two. */
class PersistenceTest {

	@TempDir
	Path world;

	@Test
	void playerKeepsFlagsAndCompletedDialogues() {
		String memory = "{'reveal_speed':64,'pages':[{'translate':'Visit %s.'}],'with':[{'value':'times_spoken','digits':true}],"
			+ "'choices':[{'label':'Again','requires':[{'condition':'has_completed','dialogue':'t:mem'}]}],"
			+ "'on_close':[{'type':'set_flag','flag':'t:met'}]}";
		try (Console game = Play.start(world, "datapacks/test/data/t/dialogues/mem.json", memory.replace('\'', '"'),
				"datapacks/test/data/t/dialogue_speakers/v.json", "{\"entity\":\"minecraft:villager\",\"dialogue\":\"t:mem\"}")) {
			String bob = Play.run(game, "join Alex", "spawn villager name=Bob");
			String first = Play.run(game, "use " + bob, "tick 3", "screen");
			assertTrue(first.contains("\"Visit 1.\"") && first.contains("\"Leave\""), first);
			assertEquals("Alex has flags: t:met", Play.run(game, "key ESCAPE", "/dialogue flag @s list"));
			assertEquals("Alex has flags: t:met", Play.run(game, "leave", "join Alex", "/dialogue flag @s list"));
			String again = Play.run(game, "use " + bob, "tick 3", "screen");
			assertTrue(again.contains("\"Visit 2.\"") && again.contains("\"Again\""), again);
			// A player can be a speaker too: then the memory of visits is the player's own.
			Play.run(game, "key ESCAPE", "tick 20", "/dialogue open @s t:mem @s", "key ESCAPE", "tick 20");
		}
		try (Console game = Play.start(world)) {
			String self = Play.run(game, "join Alex", "/dialogue open @s t:mem @s", "tick 3", "screen");
			assertTrue(self.contains("\"Visit 2.\"") && self.contains("\"Again\""), self);
			// Death keeps the flags and the completed dialogues, but not the memory of visits.
			assertEquals("Alex has flags: t:met", Play.run(game, "key ESCAPE", "tick 20", "/kill @s", "/dialogue flag @s list"));
			self = Play.run(game, "/dialogue open @s t:mem @s", "tick 3", "screen");
			assertTrue(self.contains("\"Visit 1.\"") && self.contains("\"Again\""), self);
		}
	}
}
