/*
 * Each test starts a game through the console with Play.start, which is given a temporary world
 * and file paths paired with their contents: two dialogues and two speaker files binding villagers
 * to t:acts and wandering traders to t:cmd. Play.run then sends text commands, and the tests
 * assert on the text they return. Only cmd.json's on_close changes between tests.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** Choices whose actions change the player, the villagers and the world, seen through the console. */
class ActionsTest {

	/**
	 * JUnit gives each test its own temporary directory, so flags, inventories and world time from
	 * one test cannot reach another.
	 */
	@TempDir
	Path world;

	/**
	 * The second take of five is meant to fail: after the first take of two, only one of three
	 * emeralds is left, and the test expects exactly one to remain. t:f is cleared before its
	 * if_so runs, so "say never" is never run.
	 */
	private static final String ACTS = """
		{'pages':['Acts.'],'choices':[{'label':'Gifts','actions':[
		 {'type':'give_item','item':'minecraft:bread','count':2},
		 {'type':'take_item','item':'minecraft:emerald','count':2},
		 {'type':'take_item','item':'minecraft:emerald','count':5},
		 {'type':'grant_effect','effect':'minecraft:speed','seconds':30,'amplifier':1,'visible':false},
		 {'type':'heal','health':2},
		 {'type':'give_experience','points':10,'levels':2},
		 {'type':'play_sound','sound':'minecraft:entity.villager.yes','volume':0.5},
		 {'type':'set_flag','flag':'t:done'},
		 {'type':'set_flag','flag':'t:f','set':false},
		 {'type':'adjust_gossip','gossip':'minor_positive','amount':7},
		 {'type':'adjust_gossip','gossip':'major_negative','amount':1,'radius':10},
		 {'type':'if_so','requires':[{'condition':'has_flag','flag':'t:done'}],'then':[
		  {'type':'run_command','command':'say so'},{'type':'run_command','command':'say and so'}]},
		 {'type':'if_so','requires':[{'condition':'has_flag','flag':'t:f'}],'then':[{'type':'run_command','command':'say never'}]}]},
		 {'label':'Trade','actions':[{'type':'open_trades'}]}]}""";

	/**
	 * onClose is pasted raw into the on_close field, so it must be a JSON array written with
	 * single quotes, such as "[]".
	 */
	private Console start(String onClose) {
		return Play.start(world, "datapacks/test/data/t/dialogues/acts.json", ACTS.replace('\'', '"'),
			"datapacks/test/data/t/dialogues/cmd.json", ("{'pages':['Cmd.'],'on_close':" + onClose + "}").replace('\'', '"'),
			"datapacks/test/data/t/dialogue_speakers/v.json", "{\"entity\":\"minecraft:villager\",\"dialogue\":\"t:acts\"}",
			"datapacks/test/data/t/dialogue_speakers/w.json", "{\"entity\":\"minecraft:wandering_trader\",\"dialogue\":\"t:cmd\"}");
	}

	@Test
	void giftsEffectsGossipFlagsAndSounds() {
		try (Console game = start("[]")) {
			String bob = Play.run(game, "join Alex", "/give @s emerald 3", "/dialogue flag @s set t:f", "spawn villager profession=farmer name=Bob");
			String ann = Play.run(game, "spawn villager 5 64 5 name=Ann"), far = Play.run(game, "spawn villager 30 64 5 name=Far");
			// After the zombie's tick the player shows 17 health, so the later heal of 2 is
			// expected to give 19 rather than being capped at 20.
			Play.run(game, "spawn zombie 0.5 64 -1", "tick", "/kill @e[type=zombie]", "tick");
			assertTrue(Play.run(game, "status").startsWith("Alex: health 17.0/20.0, effects [], xp level 0 + 0 points, inventory [3 minecraft:emerald]"));
			// "key 1" picks Gifts, the first choice offered.
			String chosen = Play.run(game, "use " + bob, "tick 20", "key 1");
			assertTrue(chosen.contains("[chat] [Alex] so\n[chat] [Alex] and so\n[sound] minecraft:entity.villager.yes volume 0.50")
				&& !chosen.contains("never"), chosen);
			String alex = Play.run(game, "status");
			// Thirty seconds of speed becomes 600 ticks, and amplifier 1 is shown as x2.
			assertTrue(alex.startsWith("Alex: health 19.0/20.0, effects [minecraft:speed 600t x2 hidden], xp level 3 + 3 points, "
				+ "inventory [1 minecraft:emerald, 2 minecraft:bread]"), alex);
			// Bob heard it twice (7 minor positive, then 1 major negative with Ann); Far was out of earshot.
			String[] heard = {Play.run(game, "status " + bob), Play.run(game, "status " + ann), Play.run(game, "status " + far)};
			// Bob scores 7 minus 5 for the one major negative point, giving 2.
			assertTrue(heard[0].endsWith("with Alex 2") && heard[1].endsWith("with Alex -5") && heard[2].endsWith("with Alex 0"),
				String.join("\n", heard));
			assertEquals("Alex has flags: t:done", Play.run(game, "/dialogue flag @s list"));
		}
	}

	@Test
	void tradesOpenAndTheTalkComesBack() {
		try (Console game = start("[]")) {
			String bob = Play.run(game, "join Alex", "spawn villager profession=farmer name=Bob");
			// "key 2" picks Trade, whose open_trades opens the villager's menu.
			String trades = Play.run(game, "use " + bob, "tick 20", "key 2", "screen");
			assertTrue(trades.startsWith("screen MenuScreen \"Bob\"") && trades.contains("1 Emerald -> 6 Bread"), trades);
			// Escape closes the menu, and the dialogue that was set aside for it comes back with
			// its choices.
			String back = Play.run(game, "key ESCAPE", "tick 5", "screen");
			assertTrue(back.startsWith("screen DialogueScreen \"Bob\"") && back.contains("\"Trade\""), back);
			// A villager with nothing to sell shakes its head, and the talk stays.
			String nit = Play.run(game, "key ESCAPE", "tick 20", "spawn villager 3 64 3 name=Nit");
			String refused = Play.run(game, "use " + nit, "tick 20", "key 2");
			assertTrue(refused.contains("[sound] minecraft:entity.villager.no"), refused);
			assertTrue(Play.run(game, "tick 5", "screen").startsWith("screen DialogueScreen \"Nit\""));
			// Leaving mid-trade ends the talk: nothing comes back on the next join.
			assertEquals("no screen", Play.run(game, "key ESCAPE", "tick 20", "use " + bob, "tick 20", "key 2", "leave", "join Alex", "screen"));
		}
	}

	@Test
	void commandsRunAtLevelTwoAndGiftsThatDoNotFitAreDropped() {
		try (Console game = start("[{'type':'run_command','command':'time set 13000'},{'type':'give_item','item':'minecraft:bread'}]")) {
			// 2304 sticks are 36 stacks of 64, filling the inventory so the bread cannot fit.
			Play.run(game, "join Alex", "/give @s stick 2304", "leave", "join Alex 0");
			Play.run(game, "use " + Play.run(game, "spawn wandering_trader"));
			// The player cannot run /time set themselves, yet on_close did, at level two.
			assertTrue(Play.run(game, "/time set 1").startsWith("Unknown or incomplete command"));
			assertEquals("", Play.run(game, "key ESCAPE"));
			assertEquals("The time is 13000", Play.run(game, "leave", "/time query daytime"));
			// The bread that did not fit was dropped, so exactly one item entity exists.
			assertEquals("Killed 1 entities", Play.run(game, "/kill @e[type=item]"));
		}
	}
}
