package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** A mob in a conversation stops and turns to the player; it lets go when the player walks off or it has worse to do. */
class MobAttentionTest {

	@TempDir
	Path world;

	@Test
	void aWalkingVillagerStopsTurnsAndLetsGoBeyondTwelveBlocks() {
		try (Console game = Play.start(world)) {
			// Fleeing a zombie that is then killed leaves the villager walking on.
			String villager = Play.run(game, "join Alex", "spawn villager 4.5 64 3");
			String walking = Play.run(game, "spawn zombie 4.5 64 8", "tick 2", "/kill @e[type=zombie]", "tick", "entity " + villager);
			assertTrue(walking.endsWith("walking"), walking);
			String still = Play.run(game, "use " + villager, "tick", "entity " + villager);
			assertEquals(still.replaceAll("yaw .*", ""), Play.run(game, "tick 20", "entity " + villager).replaceAll("yaw .*", ""));
			// Facing the player at (0.5, 0.5), 4 blocks west and 1 north, after turning 14 degrees a tick.
			String turned = Play.run(game, "entity " + villager);
			assertTrue(turned.contains("yaw -256.0 head -256.0"), turned);
			assertTrue(Play.run(game, "screen").startsWith("screen DialogueScreen"));
			assertEquals("no screen", Play.run(game, "/tp @s 0.5 64 20", "tick 5", "screen"));
		}
	}

	@Test
	void aMobThatIsAttackedBreaksOffAndGoesBackToItsOwnBusiness() {
		try (Console game = Play.start(world)) {
			String villager = Play.run(game, "join Alex", "spawn villager 0.5 64 3");
			Play.run(game, "use " + villager, "tick 5");
			assertTrue(Play.run(game, "screen").startsWith("screen DialogueScreen"));
			assertEquals("no screen", Play.run(game, "spawn zombie 0.5 64 6", "tick 10", "screen"));
			assertTrue(Play.run(game, "entity " + villager).endsWith("walking"));
		}
	}
}
