// The stand-in game's start for tests: a world folder with some files written into it, and the log kept.
package standin.launch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the stand-in game on a world folder, the way a person would with ./run. */
public final class Play {

    /** What the game logged while it was running, since the last start. */
    public static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    /**
     * Writes each pair of arguments (a path under the world folder, then the file's text) before
     * starting, so a test can bring its own data pack or config.
     */
    public static Console start(Path world, String... files) {
        try {
            for (int i = 0; i < files.length; i += 2) {
                Path file = world.resolve(files[i]);
                Files.createDirectories(file.getParent());
                Files.writeString(file, files[i + 1]);
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        LOG.reset();
        System.setErr(new PrintStream(LOG, true));
        return Launch.start(world);
    }

    /** Runs each line in turn and gives back what the last one printed. */
    public static String run(Console game, String... lines) {
        String last = "";
        for (String line : lines) last = game.run(line);
        return last;
    }

    private Play() {}
}
