/*
 * Plays the eyes at a console. Killing a deed's mob, or using the grant command, earns an eye. The
 * client pops the eye on the overlay, and the eye flies to the player as a hovering item before it
 * lands in the inventory. Each test checks one rule along that path: loading and reload, leaving,
 * stopping, a full inventory, saving, and setting eyes in a ring of end portal frames, where only
 * twelve different earned eyes open the portal.
 */
package net.jalvoto.fantasticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Launch;
import standin.launch.Play;

/** The eyes of fantasy_mc: earned, flown home, never dropped, and set in the end portal's frames. */
class EyesTest {

	/** fantasy_mc's eyes, in their order. */
	private static final List<String> EYES = List.of("elder_guardian", "warden", "wither", "evoker", "ravager",
			"piglin_brute", "blaze", "ghast", "wither_skeleton", "witch", "breeze", "enderman");

	@TempDir
	Path world;

	@Test
	void eyesReachTheClientOnJoinAndReload() throws Exception {
		// The resource pack names the cow eye under the key EyePop builds from namespace and path,
		// eye.more.cow.
		try (Console game = Play.start(world, "resourcepacks/mine/assets/more/lang/en_us.json", "{\"eye.more.cow\": \"Eye of the Cow\"}")) {
			assertTrue(Play.LOG.toString().contains("Loaded 12 eyes"), Play.LOG::toString);
			game.run("join Alex");
			game.run("/fantasticore eye grant Alex witch");
			game.run("tick");
			assertTrue(game.run("frame").contains("overlay \"Eye of the Witch earned (1 of 12)\""));
			// This data pack is added after start: cow gets both an eye file and an advancement,
			// while pig gets only an eye file.
			Path pack = world.resolve("datapacks/more/data/more");
			Files.createDirectories(pack.resolve("eyes"));
			Files.createDirectories(pack.resolve("advancement/eyes"));
			Files.writeString(pack.resolve("eyes/cow.json"), "{\"deed\": \"minecraft:cow\"}");
			Files.writeString(pack.resolve("advancement/eyes/cow.json"), "{\"criteria\": {\"earned\": {\"trigger\": \"minecraft:impossible\"}}}");
			Files.writeString(pack.resolve("eyes/pig.json"), "{\"deed\": \"minecraft:pig\"}");
			game.run("reload");
			// An eye with no advancement to keep it in is never handed out.
			assertEquals("No advancement more:eyes/pig for pig", game.run("/fantasticore eye grant Alex pig"));
			game.run("kill " + game.run("spawn pig"));
			game.run("/fantasticore eye grant Alex cow");
			// Popping the witch set EyePop's countdown to 60, so 61 ticks let that count run out
			// and then poll the cow.
			game.run("tick 61");
			// The count is ClientEyes' earned set, witch plus cow, and the total is every loaded
			// eye: 12 plus cow and pig. The pig that can't be granted still counts.
			assertTrue(game.run("frame").contains("overlay \"Eye of the Cow earned (2 of 14)\""));
			assertFalse(game.run("status").contains("more:pig"));
		}
	}

	@Test
	void killingTheDeedsMobEarnsTheEye() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			String witch = game.run("spawn witch 0.5 64 20.5");
			game.run("kill " + witch);
			game.run("tick");
			String frame = game.run("frame");
			// The witch died twenty blocks away, so one tick later the earned eye is in flight: it
			// is drawn as an icon and is not yet in the inventory.
			assertTrue(frame.contains("overlay \"Eye of the Witch earned (1 of 12)\""), frame);
			assertTrue(frame.contains("icon minecraft:ender_eye"), frame);
			assertFalse(game.run("status").contains("ender_eye"));
			// Eleven more ticks bring it in, marked in custom data with its eye's id.
			game.run("tick 11");
			assertTrue(game.run("status").contains("1 minecraft:ender_eye {minecraft:custom_data={fantasticore:eye=fantasticore:witch}}"));
			assertFalse(game.run("frame").contains("icon minecraft:ender_eye"));
			assertEquals("Alex: witch", game.run("/fantasticore eye get Alex"));
			// Earned once: a second witch earns nothing more.
			game.run("kill " + game.run("spawn witch 0.5 64 20.5"));
			game.run("tick 20");
			// Splitting on ender_eye counts its matches in the status: still exactly one eye.
			assertEquals(1, game.run("status").split("ender_eye").length - 1);
		}
	}

	@Test
	void aMarkedEyeIsNeverDropped() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			// A plain ender eye handed to an allay is dropped when the allay dies; the marked
			// witch eye handed to the next allay is not.
			game.run("hold ender_eye");
			String allay = game.run("spawn allay");
			game.run("use " + allay);
			assertTrue(game.run("kill " + allay).contains("dropped 1 minecraft:ender_eye"));
			game.run("/fantasticore eye grant Alex witch");
			game.run("tick");
			allay = game.run("spawn allay");
			game.run("use " + allay);
			assertEquals("killed Allay", game.run("kill " + allay));
		}
	}

	@Test
	void leavingOrStoppingMidFlightHandsTheEyeOver() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			game.run("kill " + game.run("spawn witch 0.5 64 100.5"));
			// The witch died at z 100.5, so the eye is still flying when Alex leaves, yet it is in
			// the inventory on rejoin.
			game.run("leave");
			game.run("join Alex");
			assertTrue(game.run("status").contains("fantasticore:eye=fantasticore:witch"));
			game.run("kill " + game.run("spawn evoker 0.5 64 100.5"));
		}
		// A new console on the same world shows that the evoker eye, still flying when the first
		// game stopped, was handed over and saved.
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			assertTrue(game.run("status").contains("fantasticore:eye=fantasticore:evoker"));
		}
	}

	@Test
	void anEyeThatDoesNotFitHoversUntilItIsTakenBack() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			// 2304 emeralds are 36 stacks of 64, which fills every main inventory slot, so the
			// witch eye has nowhere to land.
			game.run("/give Alex emerald 2304");
			game.run("kill " + game.run("spawn witch 0.5 64 20.5"));
			game.run("tick 20");
			assertTrue(game.run("frame").contains("icon minecraft:ender_eye"));
			// Dropping the held stack frees a slot, and the hovering eye takes it on the next
			// tick.
			game.run("drop");
			game.run("tick");
			assertTrue(game.run("status").contains("fantasticore:eye=fantasticore:witch"));
			// With the inventory full again, the evoker eye hovers, and leaving takes it back, so
			// only witch is earned.
			game.run("kill " + game.run("spawn evoker 0.5 64 20.5"));
			game.run("leave");
			game.run("join Alex");
			assertEquals("Alex: witch", game.run("/fantasticore eye get Alex"));
			game.run("/fantasticore eye grant Alex evoker");
		}
		// The evoker grant made while the inventory was full is not kept once the game stops.
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			assertEquals("Alex: witch", game.run("/fantasticore eye get Alex"));
		}
	}

	@Test
	void floatersAreNeverSaved() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			String cow = game.run("spawn cow");
			game.run("kill " + game.run("spawn witch 0.5 64 40.5"));
			assertTrue(game.run("frame").contains("icon minecraft:ender_eye"));
			// The hovering eye is not among the saved entities; only the cow is.
			assertEquals("saved 1 entities: [minecraft:cow#" + cow + "]", game.run("save"));
		}
	}

	@Test
	void twelveEarnedEyesOpenThePortal() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			List<String> frames = ring(game);
			game.run("hold ender_eye");
			// The frame refuses an unmarked ender eye, so both sides pass.
			assertEquals("used block 0 64 8: client PASS, server PASS", game.run("useblock 0 64 8"));
			game.run("hold air");
			for (int i = 0; i < 12; i++) {
				assertEquals("minecraft:air", game.run("block 0 64 10"));
				game.run("/fantasticore eye grant Alex " + EYES.get(i));
				game.run("tick");
				// Frame i takes EYES.get(i), so each of the twelve placed eyes is different.
				assertEquals("used block " + frames.get(i) + ": client SUCCESS, server CONSUME", game.run("useblock " + frames.get(i)));
				game.run("tick");
			}
			assertEquals("minecraft:end_portal", game.run("block 0 64 10"));
			assertEquals("minecraft:end_portal_frame[eye=true,facing=south]", game.run("block 0 64 8"));
		}
	}

	@Test
	void aFrameGoneBeforeTheTickIsSkipped() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			game.run("/setblock 0 64 8 end_portal_frame[facing=south]");
			game.run("/fantasticore eye grant Alex witch");
			game.run("tick");
			game.run("useblock 0 64 8");
			game.run("/setblock 0 64 8 air");
			// The frame was removed between the use and the tick, so the tick prints nothing.
			assertEquals("", game.run("tick"));
		}
	}

	@Test
	void theSameEyeTwiceOpensNothing() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			List<String> frames = ring(game);
			for (int i = 0; i < 11; i++) {
				game.run("/fantasticore eye grant Alex " + EYES.get(i));
				game.run("tick");
				game.run("useblock " + frames.get(i));
			}
			game.run("leave");
			game.run("join Bob");
			// Bob's elder_guardian eye is the same eye Alex set in the first frame, so the twelfth
			// frame consumes it but no portal forms.
			game.run("/fantasticore eye grant Bob " + EYES.get(0));
			game.run("tick");
			assertTrue(game.run("useblock " + frames.get(11)).endsWith("server CONSUME"));
			game.run("tick");
			assertEquals("minecraft:air", game.run("block 0 64 10"));
		}
	}

	@Test
	void eyeCommands() {
		try (Console game = Launch.start(world)) {
			game.run("join Alex");
			assertEquals("Alex: no eyes", game.run("/fantasticore eye get Alex"));
			assertEquals("Alex earned witch", game.run("/fantasticore eye grant Alex witch"));
			assertEquals("Alex already has witch", game.run("/fantasticore eye grant Alex witch"));
			assertEquals("No eye nothing", game.run("/fantasticore eye grant Alex nothing"));
			assertEquals("Alex: witch", game.run("/fantasticore eye get Alex"));
			assertEquals("Alex lost witch", game.run("/fantasticore eye revoke Alex witch"));
			assertEquals("Alex does not have witch", game.run("/fantasticore eye revoke Alex witch"));
			assertEquals("Alex: no eyes", game.run("/fantasticore eye get Alex"));
			game.run("leave");
			// Bob joins at permission level 0, where neither fantasticore command replies about
			// him.
			game.run("join Bob 0");
			assertFalse(game.run("/fantasticore eye get Bob").contains("Bob:"));
			assertFalse(game.run("/fantasticore origin get Bob").contains("Bob:"));
		}
	}

	/** Twelve frames facing in around the centre 0 64 10, north row first; their positions in that order. */
	private static List<String> ring(Console game) {
		// The rows lie north (z 8), south (z 12), west (x -2) and east (x 2) of the centre, with
		// three frames in each.
		List<String> frames = List.of("-1 64 8", "0 64 8", "1 64 8", "-1 64 12", "0 64 12", "1 64 12",
				"-2 64 9", "-2 64 10", "-2 64 11", "2 64 9", "2 64 10", "2 64 11");
		for (int i = 0; i < 12; i++) {
			// i / 3 gives each row of three its facing toward the centre; for example, i = 7 gives
			// 2, east, for -2 64 10.
			String facing = List.of("south", "north", "east", "west").get(i / 3);
			game.run("/setblock " + frames.get(i) + " end_portal_frame[facing=" + facing + "]");
		}
		return frames;
	}
}
