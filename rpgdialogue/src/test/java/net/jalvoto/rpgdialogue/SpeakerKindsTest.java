/*
 * Checks which right-clicks the client claims, which depends on the speaker kinds the server sends
 * it. A pig with a dialogue but no binding is passed on. Once a binding is written and the packs
 * reload, both sides consume the click, and this still holds after rejoining. A binding to an
 * entity-type tag claims its members and nothing else.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** The client is told which kinds of mob speak, on joining and after each reload, and claims right-clicks on those only. */
class SpeakerKindsTest {

	@TempDir
	Path world;

	@Test
	void kindsAreSentOnJoinAndAfterReload() throws IOException {
		try (Console game = Play.start(world, "datapacks/test/data/k/dialogues/pig.json", "{\"pages\":[\"Oink.\"]}")) {
			String pig = Play.run(game, "join Alex", "spawn pig");
			// pig.json is a dialogue, but no dialogue_speakers entry points any entity at it, so
			// pigs are not speakers yet.
			String used = Play.run(game, "use " + pig);
			assertTrue(used.contains("client PASS, server PASS"), used);
			// Written into the running world's datapack folder; the game only sees the file after
			// the reload below.
			Files.writeString(Files.createDirectories(world.resolve("datapacks/test/data/k/dialogue_speakers")).resolve("pig.json"),
				"{\"entity\":\"minecraft:pig\",\"dialogue\":\"k:pig\"}");
			used = Play.run(game, "reload", "use " + pig);
			assertTrue(used.contains("client SUCCESS, server CONSUME"), used);
			// Leaving and joining again makes the client depend on the kinds sent at join, not on
			// those left over from the reload.
			used = Play.run(game, "key ESCAPE", "tick 3", "leave", "join Alex", "use " + pig);
			assertTrue(used.contains("client SUCCESS, server CONSUME"), used);
		}
	}

	@Test
	void aTagKindClaimsItsMembersOnly() {
		// The binding names a tag with a leading #, which covers every entity type in k:talkers.
		try (Console game = Play.start(world, "datapacks/test/data/k/tags/entity_type/talkers.json", "{\"values\":[\"minecraft:sheep\"]}",
				"datapacks/test/data/k/dialogue_speakers/talkers.json", "{\"entity\":\"#k:talkers\",\"dialogue\":\"k:baa\"}",
				"datapacks/test/data/k/dialogues/baa.json", "{\"pages\":[\"Baa.\"]}")) {
			String sheep = Play.run(game, "join Alex", "spawn sheep"), cow = Play.run(game, "spawn cow");
			String used = Play.run(game, "use " + sheep);
			assertTrue(used.contains("client SUCCESS, server CONSUME"), used);
			used = Play.run(game, "key ESCAPE", "tick 3", "use " + cow);
			// The cow is not in the tag, so the click passes as for an unbound mob.
			assertTrue(used.contains("client PASS, server PASS"), used);
		}
	}
}
