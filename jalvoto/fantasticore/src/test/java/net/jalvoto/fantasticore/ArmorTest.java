/*
 * Checks armor tiers by playing them at a console, in a fresh temporary world for each test: a
 * dropped piece is hurt by lava, a chestplate is smithed up one tier, and held pieces show their
 * tooltip. Each check compares the console's text reply.
 */
package net.jalvoto.fantasticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** Armor tiers: fire, the upgrade recipe and the tooltip line. */
class ArmorTest {

	@TempDir
	Path world;

	@Test
	void tiersBurnOrSurviveFire() {
		try (Console game = Play.start(world)) {
			// The drop reply is cut after its last space, which leaves the dropped item's entity
			// id for the hurt command.
			String boots = Play.run(game, "join Alex", "hold golden_boots", "drop").replaceAll(".* ", "");
			// Among the tiers only NETHERITE is marked fire resistant, so gold burns and netherite
			// does not.
			assertEquals("Golden Boots took lava damage, and is gone", Play.run(game, "hurt " + boots + " lava 10"));
			boots = Play.run(game, "hold netherite_boots", "drop").replaceAll(".* ", "");
			assertEquals("Netherite Boots was not harmed by lava damage", Play.run(game, "hurt " + boots + " lava 10"));
		}
	}

	@Test
	void upgradeKeepsTheStack() {
		try (Console game = Play.start(world)) {
			assertTrue(Play.LOG.toString().contains("Loaded 4 recipes"), Play.LOG::toString);
			// DIAMOND follows IRON in tier order, and the result keeps the base stack's
			// components, so the renamed chestplate is still Old Faithful.
			assertEquals("smithed 1 minecraft:diamond_chestplate {minecraft:custom_name=literal{Old Faithful}} by fantasticore:armor_upgrade/iron",
					Play.run(game, "join Alex", "hold iron_chestplate", "rename Old Faithful",
							"smith netherite_upgrade_smithing_template iron_chestplate diamond"));
			// Gold protects less than chainmail, so the upgrade from gold is to chainmail.
			assertEquals("smithed 1 minecraft:chainmail_chestplate by fantasticore:armor_upgrade/gold",
					Play.run(game, "smith netherite_upgrade_smithing_template golden_chestplate chain"));
		}
	}

	@Test
	void tooltipNamesTheTier() {
		try (Console game = Play.start(world)) {
			assertEquals("Chainmail Helmet\nChainmail tier, burns in fire", Play.run(game, "join Alex", "hold chainmail_helmet", "tooltip"));
			assertEquals("Netherite Boots\nNetherite tier, fire resistant", Play.run(game, "hold netherite_boots", "tooltip"));
		}
	}
}
