/*
 * Keeps two settings in a properties file inside the given config directory. load must run first:
 * it fixes the file path, writes a file with both documented sections when none exists, appends
 * any section an existing file lacks, then caches example_content. exampleContent() returns that
 * cached value, while panel() rereads the file on each call, so edits reach it without another
 * load. Read and write failures are only logged, and missing keys fall back to their defaults.
 */
package net.jalvoto.rpgdialogue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.Properties;

/**
 * {@code config/rpg_dialogue.properties}: settings a modpack switches and forgets, remembered on
 * the disk rather than learned from a screen.
 */
public final class Config {
    /**
     * Resolved against the directory handed to load, so the path is unknown until load runs.
     */
    public static final String FILE = "rpg_dialogue.properties";

    /** See {@link #exampleContent()}. */
    public static final String EXAMPLE_CONTENT = "example_content";

    /** See {@link #panel()}. */
    public static final String PANEL = "panel_texture";

    /** What the dialogue panel is cut from. */
    public enum Panel {
        AUTO, INVENTORY, OWN
    }

    /**
     * Written only when the file is created, never when a missing section is appended.
     */
    private static final String HEADER = "# RPG Dialogue\n";

    private static final String EXAMPLE_CONTENT_SECTION = """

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

    /**
     * The key is built from PANEL, so the written line always matches the key panel() looks up.
     */
    private static final String PANEL_SECTION = """

            # panel_texture - what the dialogue panel is drawn from. Only matters on a client, and takes
            # effect on the next resource reload (F3+T).
            #
            #   auto       the inventory texture, so the panel matches your resource pack. If the pack's
            #              inventory has nothing plain to cut a panel from, the mod's own texture instead.
            #   inventory  always the inventory texture, even where it does not look right.
            #   own        always the mod's own texture, which looks like vanilla's. A resource pack can
            #              replace it with assets/rpg_dialogue/textures/gui/panel.png.
            """ + PANEL + "=auto\n";

    private static Path file;
    /**
     * Holds true until load has read the file.
     */
    private static boolean exampleContent = true;

    /** Read the file, creating it - with documented settings and their defaults - if it is absent. */
    public static void load(Path configDirectory) {
        file = configDirectory.resolve(FILE);

        if (!Files.exists(file)) {
            // Not appending, so this creates the file holding all three blocks.
            write(HEADER + EXAMPLE_CONTENT_SECTION + PANEL_SECTION, false);
        }

        // A file that lacks a setting gets it appended; nothing already there is rewritten.
        Properties properties = read();
        // The properties were read before any append, so a setting appended here is absent from
        // them and takes the getProperty fallback below.
        if (!properties.containsKey(EXAMPLE_CONTENT)) {
            write(EXAMPLE_CONTENT_SECTION, true);
        }
        if (!properties.containsKey(PANEL)) {
            write(PANEL_SECTION, true);
        }

        // parseBoolean accepts only "true" in any case, so a value such as "yes" or "on" switches
        // the example off.
        exampleContent = Boolean.parseBoolean(properties.getProperty(EXAMPLE_CONTENT, "true").trim());
        RpgDialogue.LOGGER.info("Example content is switched {}", exampleContent ? "on" : "off");
    }

    /** Whether the bundled example content is loaded. */
    public static boolean exampleContent() {
        return exampleContent;
    }

    /** {@link #PANEL}, read from the file rather than cached. */
    public static Panel panel() {
        // Trimmed so that a value like "own " with a trailing space still matches.
        String value = read().getProperty(PANEL, "auto").trim();
        try {
            // Locale.ROOT keeps the upper-casing identical in every locale, so "inventory" always
            // becomes INVENTORY.
            return Panel.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            RpgDialogue.LOGGER.warn("{}={} in config/{} is not one of auto, inventory or own, so it counts as auto",
                    PANEL, value, FILE);
            return Panel.AUTO;
        }
    }

    private static Properties read() {
        Properties properties = new Properties();
        // Before load, or once the file is gone, this yields empty properties, so panel() answers
        // AUTO.
        if (file == null || !Files.exists(file)) {
            return properties;
        }
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
        } catch (IOException failure) {
            RpgDialogue.LOGGER.warn("Could not read {}: {}", FILE, failure.getMessage());
        }
        return properties;
    }

    private static void write(String text, boolean append) {
        try {
            // Creates the config directory when it does not exist yet, so the first write can
            // succeed.
            Files.createDirectories(file.getParent());
            if (append) {
                Files.writeString(file, text, StandardOpenOption.APPEND);
            } else {
                Files.writeString(file, text);
            }
        } catch (IOException failure) {
            RpgDialogue.LOGGER.warn("Could not write {}: {}", FILE, failure.getMessage());
        }
    }

    /**
     * Only static members, so no instance is ever made.
     */
    private Config() {
    }
}
