package net.jalvoto.rpgdialogue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.class_2960;

/**
 * The bundled example data - one talkative villager, a handful of overheard lines, and murmurs
 * for raiders - behind a switch in {@code rpg_dialogue.properties}, on by default.
 *
 * <p>When it is off, {@link #skip} excludes <em>any</em> resource under {@code
 * data/rpg_dialogue_example/} from parsing, rather than naming each one.
 */
public final class ExampleContent {

    public static final String NAMESPACE = "rpg_dialogue_example";

    private static final String FILE = "rpg_dialogue.properties";
    private static final String KEY = "example_content";

    private static final String TEMPLATE = """
        # RPG Dialogue

        # example_content - switch on the bundled example: one talkative villager, a handful of
        # overheard lines, and murmurs for raiders. Useful for seeing what the mod does, and for
        # reading as a worked example; every file is in the mod jar under
        # data/rpg_dialogue_example/.
        #
        # On by default, so the mod does something the moment it is installed. Turn it off for a
        # modpack with its own dialogue - though you need not bother: the example's speaker binding
        # sits at priority -1000, so any real content outranks it automatically.
        example_content=true
        """;

    private static boolean enabled;

    /**
     * Reads the switch, writing the file first if it does not exist yet.
     */
    public static void load(Path configDirectory) {
        var file = configDirectory.resolve(FILE);

        var properties = new Properties();
        // A missing file is written from TEMPLATE but not read back. Properties stays empty, so
        // the default below applies on first run, and also when reading fails.
        if (Files.exists(file)) {
            try (var in = Files.newInputStream(file)) {
                properties.load(in);
            } catch (IOException failure) {
                RpgDialogue.LOGGER.warn("Could not read {}: {}", FILE, failure.getMessage());
            }
        } else {
            write(file);
        }

        // Absent key, unreadable file and first run all give "true". Any other value after
        // trimming, such as "yes" or "1", switches the example off. "TRUE" in any case still
        // counts as on.
        enabled = Boolean.parseBoolean(properties.getProperty(KEY, "true").trim());
        RpgDialogue.LOGGER.info("Example content is switched {}", enabled ? "on" : "off");
    }

    /**
     * A failure here is only logged. load goes on with the default either way.
     */
    private static void write(Path file) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, TEMPLATE);
        } catch (IOException failure) {
            RpgDialogue.LOGGER.warn("Could not write {}: {}", FILE, failure.getMessage());
        }
    }

    public static boolean enabled() {
        return enabled;
    }

    /**
     * This is always false while enabled. The enabled field stays false until load runs, so before
     * load any id whose method_12836 equals NAMESPACE exactly is skipped.
     */
    public static boolean skip(class_2960 id) {
        return !enabled && id.method_12836().equals(NAMESPACE);
    }

    public static String howToEnable() {
        return "set " + KEY + "=true in config/" + FILE;
    }

    private ExampleContent() {}
}
