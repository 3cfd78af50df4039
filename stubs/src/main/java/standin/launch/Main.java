// The stand-in game's launcher: runs the game from a console (stdin or a script file), line by line.
package standin.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Main {
    private Main() {
    }

    /** Main [world-folder] [script-file]: a script echoes each line as "> line"; "#" lines are comments. */
    public static void main(String[] args) throws IOException {
        Path world = Path.of(args.length > 0 ? args[0] : "world");
        Path script = args.length > 1 ? Path.of(args[1]) : null;
        try (BufferedReader in = script != null
                     ? Files.newBufferedReader(script, StandardCharsets.UTF_8)
                     : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
             Console console = Launch.start(world)) {
            String line;
            while ((line = in.readLine()) != null) {
                // Only the start is trimmed: a line is taken as typed, as suggest needs.
                line = line.stripLeading();
                if (line.isBlank() || line.startsWith("#")) continue;
                if (script != null) System.out.println("> " + line);
                if (line.strip().equals("quit")) break;
                String out;
                try {
                    out = console.run(line);
                } catch (RuntimeException e) {
                    out = "error: " + e;
                    e.printStackTrace();
                }
                if (out != null && !out.isEmpty()) System.out.println(out.endsWith("\n") ? out.substring(0, out.length() - 1) : out);
                System.out.flush();
            }
        }
    }
}
