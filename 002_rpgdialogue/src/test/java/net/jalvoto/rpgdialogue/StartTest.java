package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Launch;

/** The mod starts in the stand-in game, and the example villager talks. */
class StartTest {

	@TempDir
	Path world;

	@Test
	void exampleVillagerTalks() {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try (Console game = Launch.start(world)) {
			assertTrue(log.toString().contains("Loaded 2 dialogue"), log::toString);
			game.run("join Alex");
			String villager = game.run("spawn villager").replaceAll("\\D", "");
			game.run("use " + villager);
			game.run("tick 60");
			String screen = game.run("screen");
			assertTrue(screen.contains("Well met, Alex!"), screen);
			game.run("key ENTER");
			game.run("tick 60");
			screen = game.run("screen");
			assertTrue(screen.contains("Tell me about this village."), screen);
		} finally {
			System.setErr(err);
		}
	}
}
