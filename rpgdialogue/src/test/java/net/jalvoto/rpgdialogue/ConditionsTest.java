/*
 * Builds a datapack whose dialogue t:cond, on closing, runs one if_so for each entry of
 * CONDITIONS, and each if_so makes the player say that condition's name. The dialogue is then
 * closed in three setups, and the names said in chat are compared with the conditions expected to
 * hold. names() and said() turn the expected and the actual outcome into ordered lists. Startup
 * also has to log the undefined condition in bad.json.
 */
package net.jalvoto.rpgdialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Play;

/** Each of the 24 conditions guards an if_so that says its name; the talk is held in three different worlds. */
class ConditionsTest {

	@TempDir
	Path world;

	/**
	 * Entries alternate: a condition name, then its extra JSON fields in single quotes without
	 * braces; an empty string means the condition takes no fields. The expected lists below follow
	 * this order, because the if_so blocks run and speak in this order.
	 */
	private static final String[] CONDITIONS = {
		"has_completed", "'dialogue':'t:other'", "has_flag", "'flag':'t:f'",
		"has_items", "'item':'minecraft:emerald','count':3", "holding", "'item':'#t:food'",
		"times_spoken", "'at_least':2", "can_go_back", "", "has_trades", "", "profession", "'is':['minecraft:farmer']",
		"sells", "'item':'minecraft:bread'",
		"any_of", "'of':[{'condition':'has_flag','flag':'t:no'},{'condition':'has_flag','flag':'t:f'}]",
		"inverted", "'of':{'condition':'has_flag','flag':'t:f'}", "at_hour", "'span':'night'",
		"in_weather", "'sky':'thunder'", "in_biome", "'biomes':'t:flat'", "indoors", "'is':false",
		"during_raid", "", "near_structure", "'structures':'t:villages','chunks':1", "in_village", "",
		"village_has", "'professions':['minecraft:librarian']", "reputation", "'gossip':'minor_positive','at_least':5",
		"player_health", "'at_most':0.9", "player_has_effect", "'effect':'minecraft:speed'",
		"remembers", "'memory':'minecraft:job_site'", "doing", "'is':'fighting_you'"};

	@Test
	void conditionsDecideOnTheWorld() {
		StringBuilder checks = new StringBuilder();
		// Walks the array in pairs and appends one if_so per pair, with a comma before every block
		// but the first. For example, "at_hour" with "'span':'night'" gives
		// {'type':'if_so','requires':[{'condition':'at_hour','span':'night'}],'then':[{'type':'run_command','command':'say
		// at_hour'}]}.
		for (int i = 0; i < CONDITIONS.length; i += 2) {
			String name = CONDITIONS[i], fields = CONDITIONS[i + 1].isEmpty() ? "" : "," + CONDITIONS[i + 1];
			checks.append(i == 0 ? "" : ",").append("{'type':'if_so','requires':[{'condition':'").append(name).append("'")
				.append(fields).append("}],'then':[{'type':'run_command','command':'say ").append(name).append("'}]}");
		}
		// Path and content pairs. The choice in start.json raises minor_positive gossip by 5
		// before it opens t:cond, which is what lets reputation (at_least 5) pass in setup B.
		String[] files = {
			"dialogues/cond.json", "{'pages':['?'],'on_close':[" + checks + "]}",
			"dialogues/other.json", "{'pages':['Other.']}",
			"dialogues/bad.json", "{'pages':['Bad.'],'choices':[{'label':'x','requires':[{'condition':'nope'}]}]}",
			"dialogues/start.json", "{'pages':['Start.'],'choices':[{'label':'On','actions':[{'type':'adjust_gossip',"
				+ "'gossip':'minor_positive','amount':5},{'type':'open_dialogue','dialogue':'t:cond'}]}]}",
			"dialogue_speakers/v.json", "{'entity':'minecraft:villager','dialogue':'t:cond'}",
			"tags/worldgen/biome/flat.json", "{'values':['minecraft:plains']}",
			"tags/worldgen/structure/villages.json", "{'values':['minecraft:village_plains']}",
			"tags/item/food.json", "{'values':['minecraft:bread']}"};
		// Even indices are paths, placed under namespace t of a test datapack; odd indices are
		// contents, whose single quotes become JSON double quotes.
		for (int i = 0; i < files.length; i++) files[i] = i % 2 == 0 ? "datapacks/test/data/t/" + files[i] : files[i].replace('\'', '"');
		try (Console game = Play.start(world, files)) {
			// The undefined condition is reported under the mod's own namespace while the packs
			// load, before any player joins.
			assertTrue(Play.LOG.toString().contains("Unknown dialogue condition: rpg_dialogue:nope"), Play.LOG::toString);
			// A: a jobless villager at dawn in clear weather, nothing done yet.
			String first = Play.run(game, "join Alex", "spawn villager");
			// Only the last command's output reaches said(), so the list holds what the ESCAPE
			// close printed. inverted passes because t:f is not set yet, and indoors passes
			// because its field asks for false.
			assertEquals(names("inverted in_biome indoors near_structure in_village"), said(Play.run(game, "use " + first, "key ESCAPE")));
			// B: a farmer reached through another dialogue, at night in a thunderstorm, during a raid.
			String bob = Play.run(game, "kill " + first, "/dialogue open @s t:other", "key ESCAPE", "/dialogue flag @s set t:f", "hold bread",
				"/give @s emerald 3", "/time set 14000", "/weather thunder", "/effect give @s speed", "/effect give @s bad_omen",
				"spawn villager 10 64 10 profession=librarian", "spawn villager 0.5 64 5 profession=farmer name=Bob");
			// Bob is talked to twice: once through the speaker binding, then again through
			// t:start, so times_spoken reaches 2 and can_go_back holds, since t:cond was opened
			// from another dialogue.
			String b = Play.run(game, "tick", "use " + bob, "key ESCAPE", "/dialogue open @s t:start @e[name=Bob,limit=1]", "tick 20", "key 1", "key ESCAPE");
			assertEquals(names("has_completed has_flag has_items holding times_spoken can_go_back has_trades profession sells "
				+ "any_of at_hour in_weather in_biome indoors during_raid near_structure in_village village_has reputation "
				+ "player_has_effect remembers"), said(b));
			// C: a zombie under a roof that has just struck the player; the reputation is the nearest villager's (Bob's).
			String c = Play.run(game, "/setblock 0 70 -1 stone", "spawn zombie 0.5 64 -1", "tick", "/dialogue open @s t:cond @e[type=zombie,limit=1]", "key ESCAPE");
			// Unlike B, the villager-only conditions fail for the zombie (times_spoken,
			// can_go_back, has_trades, profession, sells, remembers), and indoors fails under the
			// stone. player_health and doing pass after the hit.
			assertEquals(names("has_completed has_flag has_items holding any_of at_hour in_weather in_biome during_raid "
				+ "near_structure in_village village_has reputation player_health player_has_effect doing"), said(c));
		}
	}

	/**
	 * Splits on single spaces into an ordered list, so the comparison with said() also checks the
	 * order.
	 */
	private static List<String> names(String spaced) {
		return List.of(spaced.split(" "));
	}

	/** The names said in chat. */
	private static List<String> said(String output) {
		// Takes the first word of each chat line from Alex, in the order the lines appear in the
		// output.
		return Pattern.compile("\\[chat] \\[Alex] (\\w+)").matcher(output).results().map(m -> m.group(1)).toList();
	}
}
