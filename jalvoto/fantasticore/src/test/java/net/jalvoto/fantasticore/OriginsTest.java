/*
 * Plays the origins at a console. Each test starts a fresh world, sometimes with extra pack files
 * written into it, then drives joins, clicks, keys and commands and checks the printed screen,
 * frame or status. An origin is picked through the picker screen, the orb or the fantasticore
 * origin command, and the chosen origin then changes the player's stats, food, effects and how
 * mobs treat them.
 */
package net.jalvoto.fantasticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** The origins of fantasy_mc, played through the stand-in game. */
class OriginsTest {

	@TempDir
	Path world;

	/** Loading (bad files skipped, loaders honoured), the first-join picker, the pick kept across a rejoin, key U. */
	@Test
	void pickerPicksAndTheOriginStays() {
		String origins = "datapacks/t/data/t/origins/";
		// Three extra origins are added: one whose order is not a number, one limited to the
		// neoforge loader, and one with an odd damage key.
		try (Console game = Play.start(world, origins + "bad.json", "{\"order\": \"x\"}",
				origins + "forge.json", "{\"loaders\": [\"neoforge\"]}",
				origins + "odd.json", "{\"order\": 9, \"damage_taken\": {\"#Bad Key\": 0.5}}")) {
			// Only one of those three joins the four origins the set command suggests, which makes
			// five.
			assertTrue(Play.LOG.toString().contains("Loaded 5 origins"), Play.LOG::toString);
			String screen = Play.run(game, "join Alex", "tick", "screen");
			assertTrue(screen.contains("\"Choose Your Origin\"") && screen.contains("\"Dwarf\"") && screen.contains("\"Choose Human\""), screen);
			// Clicking 270 176 shows the elf, with its specialty and its plus and minus lines.
			screen = Play.run(game, "click 270 176", "screen");
			assertTrue(screen.contains("\"Specialty: Archery\"") && screen.contains("\"+15% damage with bows\"")
					&& screen.contains("\"+ Grows hungry slowly\"") && screen.contains("\"- Will not eat meat\""), screen);
			assertTrue(Play.run(game, "scroll -3", "screen").contains("text 437,291 w114 #00ff5555 \"- Will not eat meat\""));
			// The button at 400 335 picks the origin on show.
			assertEquals("Alex: elf", Play.run(game, "click 400 335", "/fantasticore origin get Alex"));
			// A player who has an origin is not asked again on rejoin, and the elf's scale of 1.10
			// stays.
			assertEquals("no screen", Play.run(game, "leave", "join Alex", "tick", "screen"));
			assertTrue(Play.run(game, "status").contains("scale 1.10"));
			assertTrue(Play.run(game, "key U", "tick", "screen").contains("\"Your Origin\""));
		}
	}

	/** /fantasticore origin at permission level 2, with suggestions and the "No origin" error. */
	@Test
	void commandsGetSetAndChoose() {
		try (Console game = Play.start(world)) {
			// At level 0 the command does not exist for Bob; Ann joins at level 2.
			assertTrue(Play.run(game, "join Bob 0", "/fantasticore origin get Bob").startsWith("Unknown or incomplete command"));
			Play.run(game, "leave", "join Ann 2");
			// Suggestions narrow to the typed prefix, so dw leaves only dwarf.
			assertEquals("dwarf elf human orc", Play.run(game, "suggest /fantasticore origin set Ann "));
			assertEquals("dwarf", Play.run(game, "suggest /fantasticore origin set Ann dw"));
			assertEquals("No origin gnome", Play.run(game, "/fantasticore origin set Ann gnome"));
			assertEquals("Ann is now dwarf", Play.run(game, "/fantasticore origin set Ann dwarf"));
			assertEquals("Ann: dwarf", Play.run(game, "/fantasticore origin get Ann"));
			// choose clears the origin and asks again, so get then reports none.
			assertEquals("Ann is choosing an origin", Play.run(game, "/fantasticore origin choose Ann"));
			assertEquals("Ann: no origin", Play.run(game, "/fantasticore origin get Ann"));
		}
	}

	/** Scale, attributes, weapon and school bonuses, damage taken, hunger, and every perk. */
	@Test
	void originsChangeThePlayer() {
		try (Console game = Play.start(world, "datapacks/t/data/t/origins/mage.json",
				"{\"specialty\": {\"schools\": [\"minecraft:generic.attack_damage\"], \"bonus\": 0.5}}")) {
			// Confirming at once keeps the origin shown first, human.
			String zombie = Play.run(game, "join Alex", "tick", "click 400 335", "spawn zombie 1 64 1");
			assertTrue(Play.run(game, "hold iron_sword", "attack " + zombie).endsWith("health 17.8/20.0"));
			// The mage's school bonus of 0.5 on attack damage makes the same blow take 3.0 health
			// instead of 2.2.
			assertTrue(Play.run(game, "/fantasticore origin set Alex mage", "attack " + zombie).endsWith("health 14.8/20.0"));
			Play.run(game, "kill " + zombie, "/fantasticore origin set Alex orc", "/time set day", "hurt me generic 5", "tick 60");
			// After 5 generic damage and 60 ticks by day, the orc is at 16.0, weakened, with scale
			// 1.15.
			assertTrue(Play.run(game, "status").matches(".*health 16.0/20.0, effects \\[minecraft:weakness.*scale 1.15.*"));
			String villager = Play.run(game, "spawn villager 0 64 3 profession=librarian");
			assertTrue(Play.run(game, "use " + villager, "screen").contains("1. 29 Paper -> 1 Emerald"));
			Play.run(game, "key ESCAPE", "/fantasticore origin set Alex dwarf", "/setblock 0 64 0 minecraft:water");
			// The dwarf's maximum health is 24, as the lava reply shows.
			assertEquals("Alex took lava damage, health 14.0/24.0", Play.run(game, "hurt me lava 4"));
			assertTrue(Play.run(game, "frame").contains("night vision 0.40"));
			assertTrue(Play.run(game, "tick 5", "status").endsWith("y 63.98"));
			String piglin = Play.run(game, "spawn piglin 3 64 0");
			assertTrue(Play.run(game, "tick", "status " + piglin).endsWith("target none"));
			Play.run(game, "/fantasticore origin set Alex elf", "/setblock 0 64 0 minecraft:air", "kill " + piglin);
			// The elf refuses cooked beef with a chat line, and the use fails.
			assertEquals("[chat] You cannot bring yourself to eat meat\nused minecraft:cooked_beef: FAIL",
					Play.run(game, "hold cooked_beef", "useitem"));
			Play.run(game, "hold diamond_chestplate", "useitem", "hold diamond_leggings", "useitem", "hold diamond_helmet", "useitem");
			// Armor is put on, then the elf sneaks at night on a magma block for 10 ticks before
			// standing again.
			Play.run(game, "/setblock 0 63 0 minecraft:magma_block", "/time set night", "sneak", "tick 10", "sneak", "tick");
			// Exhaustion: 0.1 for each blow, and the orc's healing 2 x 1.25.
			String elf = Play.run(game, "status");
			assertTrue(elf.contains("health 14.0/20.0") && elf.contains("invisibility") && elf.contains("speed 0.595")
					&& elf.contains("exhaustion 2.70"), elf);
			// One tick after switching back to human, health drops from 14.0 to 13.0.
			assertTrue(Play.run(game, "/fantasticore origin set Alex human", "tick", "status").contains("health 13.0/20.0"));
		}
	}

	/** The orb: in the tools tab and the ancient city's chests; using it asks again; picking spends one, cancelling none. */
	@Test
	void orbAsksAgain() {
		try (Console game = Play.start(world)) {
			assertEquals("tab minecraft:tools_and_utilities: [fantasticore:orb_of_origin]", Play.run(game, "tab minecraft:tools_and_utilities"));
			assertEquals("minecraft:chests/ancient_city: [1 fantasticore:orb_of_origin]", Play.run(game, "loot minecraft:chests/ancient_city"));
			// Two orbs are held, so the checks below can tell whether one was spent.
			Play.run(game, "join Alex", "tick", "click 400 335", "hold fantasticore:orb_of_origin 2", "useitem", "tick");
			assertTrue(Play.run(game, "screen").contains("\"Choose a New Origin\""));
			assertEquals("Alex: orc", Play.run(game, "click 270 208", "click 380 335", "/fantasticore origin get Alex"));
			// Picking spent one of the two orbs, and cancelling the second use with Escape spends
			// none, which leaves 1.
			assertTrue(Play.run(game, "useitem", "tick", "key ESCAPE", "status").contains("inventory [1 fantasticore:orb_of_origin]"));
		}
	}

	/** The client: config/fantasticore.json, the origin skins through the skin getter, and the cursor. */
	@Test
	void clientSkinsAndConfig() throws Exception {
		String skins = "resourcepacks/skins/assets/fantasticore/textures/entity/origin/elf/";
		// Two elf skin files are added: a male one and a female slim one.
		try (Console game = Play.start(world, skins + "male/a.png", "", skins + "female/slim/b.png", "")) {
			String screen = Play.run(game, "join Alex", "tick", "click 270 176", "screen");
			assertTrue(Play.LOG.toString().contains("Cursor 13x16"), Play.LOG::toString);
			assertTrue(screen.contains("skin fantasticore:textures/entity/origin/elf/male/a.png"), screen);
			// Clicking 350 178 switches the variant to female, and its slim skin is then shown.
			assertTrue(Play.run(game, "click 350 178", "screen").contains("skin fantasticore:textures/entity/origin/elf/female/slim/b.png"));
			// Clicking 410 162 turns the origin skin off, which falls back to the default wide
			// player skin.
			assertTrue(Play.run(game, "click 410 162", "screen").contains("skin minecraft:textures/entity/player/wide/steve.png"));
			String config = Files.readString(world.resolve("config/fantasticore.json"));
			assertTrue(config.contains("\"wear_origin_skin\": false") && config.contains("\"origin_skin_variant\": \"female\""), config);
		}
	}
}
