// Stand-in for Minecraft's Registries (intermediary class_7923): the built-in registries the code names, filled with
// the vanilla entries the stand-in game's classes register.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class class_7923 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Registries");
    private static final List<class_2378<?>> ALL = new ArrayList<>();

    /** MEMORY_MODULE_TYPE. */
    public static final class_2378<class_4140<?>> field_41129 = create("memory_module_type");
    /** SOUND_EVENT. */
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    /** STATUS_EFFECT. */
    public static final class_2378<class_1291> field_41174 = create("mob_effect");
    /** ENTITY_TYPE. */
    public static final class_2378<class_1299<?>> field_41177 = create(class_7924.field_41266);
    /** ITEM. */
    public static final class_2378<class_1792> field_41178 = create(class_7924.field_41197);
    /** BLOCK. */
    public static final class_2378<class_2248> field_41175 = create("block");
    /** VILLAGER_PROFESSION. */
    public static final class_2378<class_3852> field_41195 = create("villager_profession");
    /** ATTRIBUTE. */
    public static final class_2378<class_1320> field_41190 = create(class_7924.field_41251);
    /** RECIPE_SERIALIZER. */
    public static final class_2378<class_1865<?>> field_41189 = create("recipe_serializer");
    /** DAMAGE_TYPE (a dynamic registry in the game; built in here). */
    public static final class_2378<class_8110> DAMAGE_TYPE = create(class_7924.field_42534);

    /**
     * The classes whose static fields hold the vanilla entries; each registers its entries when loaded.
     * Loaded by name so this class does not depend on them.
     */
    private static final String[] CONTENT = {
            "net.minecraft.class_3417",  // sound events
            "net.minecraft.class_1299",  // entity types
            "net.minecraft.class_1802",  // items
            "net.minecraft.class_2246",  // blocks
            "net.minecraft.class_1294",  // status effects
            "net.minecraft.class_4140",  // memory module types
            "net.minecraft.class_3852",  // villager professions
            "net.minecraft.class_1959",  // biomes (world-generation registry)
            "net.minecraft.class_3195",  // structures (world-generation registry)
            "net.minecraft.class_5134",  // attributes
            "net.minecraft.class_8111",  // damage types
    };

    private static boolean bootstrapped;

    private class_7923() {
    }

    private static <T> class_2378<T> create(String id) {
        return create(class_5321.<T>method_29180(class_2960.method_60656(id)));
    }

    private static <T> class_2378<T> create(class_5321<class_2378<T>> key) {
        class_2378<T> registry = new class_2370<>(key);
        ALL.add(registry);
        return registry;
    }

    /** Host: every built-in registry. */
    public static List<class_2378<?>> all() {
        return Collections.unmodifiableList(ALL);
    }

    /**
     * Host hook: loads the classes holding the vanilla entries so they are registered. The Game calls this first
     * thing, before any game class is touched; calling it again does nothing.
     */
    public static synchronized void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        ClassLoader loader = class_7923.class.getClassLoader();
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                LOGGER.debug("No content class {}", name);
            }
        }
    }
}
