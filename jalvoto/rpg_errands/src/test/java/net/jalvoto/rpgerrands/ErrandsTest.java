/*
 * Plays the errands of an example data pack at a console. Before each test the pack is copied into
 * the fresh world. Villagers are then spawned until one offers an errand, which the test accepts,
 * carries out and hands in. The helpers talk and run drive the dialogue through console lines, and
 * each test checks screen, frame or log text.
 */
package net.jalvoto.rpgerrands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Console;
import standin.launch.Launch;
import standin.launch.Play;

/** The errands of the example pack (src/test/resources/errands_example), played at the console. */
class ErrandsTest {

    @TempDir
    Path world;

    @BeforeEach
    void addExamplePack() throws Exception {
        // Path.of on the resource's URI works for a folder on disk; a jar URI would need its file
        // system to be open.
        Path pack = Path.of(ErrandsTest.class.getResource("/errands_example").toURI());
        // The datapacks folder must exist, because the first copy creates errands_example inside
        // it and Files.copy makes no parent folders.
        Files.createDirectories(world.resolve("datapacks"));
        try (Stream<Path> files = Files.walk(pack)) {
            // Files.walk yields the pack root first and each folder before its contents, so every
            // copy finds its parent already made. The root relativizes to an empty path and is
            // copied as the errands_example folder itself.
            for (Path file : (Iterable<Path>) files::iterator) {
                // Copying a folder creates it empty; Files.copy fails if the target exists, and
                // the fresh temporary world has none.
                Files.copy(file, world.resolve("datapacks/errands_example/" + pack.relativize(file)));
            }
        }
    }

    @Test
    void errandsLoadAndDormantOnesAreReportedAtStartAndReload() {
        try (Console game = Play.start(world)) {
            // Reloading logs the load report a second time, so each line checked below is expected
            // twice.
            game.run("reload");
        }
        String said = Play.LOG.toString();
        assertTrue(said.contains("Loaded 4 errand(s)"), said);
        assertEquals(2, said.split("3 of 4 errand\\(s\\) can be asked for").length - 1, said);
        assertEquals(2, said.split("never be offered: \\[errands_example:ghosts]").length - 1, said);
    }

    @Test
    void breadIsBroughtAndHandedInForTheCountAsked() {
        try (Console game = Launch.start(world)) {
            game.run("join Alex");
            String fisherman = asking(game, "fisherman");
            // The asking screen names the count as a word, and that word is kept to check the
            // reminder.
            Matcher asked = Pattern.compile("Bread\\? (\\w+) would do").matcher(game.run("screen"));
            assertTrue(asked.find());
            game.run("key 1");
            String reminding = talk(game, fisherman);
            // Talking again before having bread only reminds: the reminder repeats the count in
            // lower case and offers no hand-in.
            assertTrue(reminding.contains("I asked for " + asked.group(1).toLowerCase() + "."), reminding);
            assertFalse(reminding.contains("Here you are."), reminding);
            run(game, "key ESCAPE", "hold bread 4");
            talk(game, fisherman);
            String thanks = run(game, "key 1", "tick 60", "screen");
            assertTrue(thanks.contains("Thank you, Alex! Just what I needed."), thanks);
        }
    }

    @Test
    void playerKillsAreTalliedAndKeptOverLeaveAndJoin() {
        try (Console game = Launch.start(world)) {
            game.run("join Alex");
            String cleric = asking(game, "cleric");
            game.run("key 1");
            // One zombie is killed, then Alex leaves and rejoins, so the tally must survive the
            // rejoin.
            run(game, "kill " + game.run("spawn zombie 5 64 5"), "leave", "join Alex");
            String reminding = talk(game, cleric);
            // Two to go after one kill means three were asked for.
            assertTrue(reminding.contains("Two more to go."), reminding);
            game.run("key ESCAPE");
            for (int i = 0; i < 2; i++) game.run("kill " + game.run("spawn zombie 5 64 5"));
            assertTrue(talk(game, cleric).contains("Zero more to go."));
            assertTrue(run(game, "key 1", "tick 60", "screen").contains("We can sleep easier now."));
        }
    }

    @Test
    void parcelIsHandedInOnlyFarFromWhereItWasTaken() {
        try (Console game = Launch.start(world)) {
            game.run("join Alex");
            asking(game, "librarian");
            game.run("key 1");
            // Near the giver the greeting has nothing about the errand, so its first choice is farewell.
            assertEquals("no screen", talk(game, game.run("spawn villager")));
            // 200 blocks from where the parcel was taken, a new villager's first choice hands it
            // in.
            game.run("/tp @s 200 64 0");
            talk(game, game.run("spawn villager"));
            String thanks = run(game, "key 1", "tick 60", "screen");
            assertTrue(thanks.contains("For me? Thank you, Alex!"), thanks);
        }
    }

    @Test
    void marksFollowTheErrandAndItsDropping() {
        try (Console game = Launch.start(world)) {
            game.run("join Alex");
            String fisherman = asking(game, "fisherman");
            assertTrue(run(game, "key ESCAPE", "tick 20", "frame").contains("errand_offered.png above entity " + fisherman));
            talk(game, fisherman);
            // Accepting in the dialogue turns the mark over the fisherman from offered to running.
            assertTrue(run(game, "key 1", "tick 20", "frame").contains("errand_running.png above entity " + fisherman));
            talk(game, fisherman);
            // Dropped, the errand is on offer again.
            assertTrue(run(game, "key 1", "tick 20", "frame").contains("errand_offered.png above entity " + fisherman));
        }
    }

    /** Spawns villagers of that profession until one offers its errand; its asking line is left open. */
    private static String asking(Console game, String profession) {
        // Up to 20 villagers are tried, because a villager may have nothing to ask; if none asks,
        // the test fails with an AssertionError.
        for (int tries = 0; tries < 20; tries++) {
            String villager = game.run("spawn villager profession=" + profession);
            if (!talk(game, villager).equals("no screen")) return villager;
        }
        throw new AssertionError("no " + profession + " asked for anything");
    }

    /** Right-clicks the villager and picks the greeting's first choice; returns the screen. */
    private static String talk(Console game, String villager) {
        // Ticks run between the steps so the game acts on each one before the screen is read.
        return run(game, "use " + villager, "tick 30", "key 1", "tick 60", "screen");
    }

    /** Runs each line in turn; returns what the last one printed. */
    private static String run(Console game, String... lines) {
        String last = "";
        for (String line : lines) last = game.run(line);
        return last;
    }
}
