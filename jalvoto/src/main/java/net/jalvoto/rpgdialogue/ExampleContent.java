package net.jalvoto.rpgdialogue;

import net.minecraft.class_2960;

/**
 * The bundled example content, and the switch that keeps it off a pack that has dialogue of its own.
 *
 * <p>On by default, because a mod installed into a world and not told anything should <em>do</em>
 * something. Off with {@code example_content} in {@code config/rpg_dialogue.properties}.
 */
public final class ExampleContent {
    public static final String NAMESPACE = "rpg_dialogue_example";

    public static boolean enabled() {
        return Config.exampleContent();
    }

    /** Whether an id in the example namespace is to be skipped, because the example is switched off. */
    public static boolean skip(class_2960 id) {
        // Only ids in exactly the example namespace are skipped, and only while the switch is off.
        // This reads the value Config.load set, so before load the example counts as on.
        return !enabled() && id.method_12836().equals(NAMESPACE);
    }

    /** How to switch the example content on, for a line in the log. */
    public static String howToEnable() {
        return "set " + Config.EXAMPLE_CONTENT + "=true in config/" + Config.FILE;
    }

    private ExampleContent() {
    }
}
