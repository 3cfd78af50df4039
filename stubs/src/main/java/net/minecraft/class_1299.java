// Stand-in for Minecraft's EntityType (intermediary class_1299): a kind of entity, its size, health and sound; registers the vanilla kinds the project names.
package net.minecraft;

import java.util.List;

public class class_1299<T extends class_1297> {
    @FunctionalInterface
    public interface Factory<T extends class_1297> { T create(class_1299<T> type, class_1937 world); }

    public static final class_1299<class_1646> VILLAGER = register("villager", class_1646::new, 0.6f, 1.95f, 20, false).ambient()
            .memories(class_4140.HOME, class_4140.JOB_SITE, class_4140.MEETING_POINT, class_4140.HURT_BY,
                    class_4140.HURT_BY_ENTITY, class_4140.field_18453, class_4140.NEAREST_VISIBLE_PLAYER, class_4140.LAST_SLEPT);
    public static final class_1299<class_3988> WANDERING_TRADER = register("wandering_trader", class_3988::new, 0.6f, 1.95f, 20, false).ambient()
            .memories(class_4140.HURT_BY, class_4140.NEAREST_VISIBLE_PLAYER);
    public static final class_1299<class_3222> PLAYER = register("player", null, 0.6f, 1.8f, 20, false);
    public static final class_1299<class_1542> ITEM = register("item", (type, world) -> new class_1542(world, class_1799.EMPTY), 0.25f, 0.25f, 1, false);
    /** ITEM_DISPLAY. */
    public static final class_1299<class_8113.class_8123> field_42456 = register("item_display", class_8113.class_8123::new, 0f, 0f, 1, false);
    public static final class_1299<class_7298> ALLAY = register("allay", class_7298::new, 0.35f, 0.6f, 20, false);
    public static final class_1299<class_1308> IRON_GOLEM = passive("iron_golem", 1.4f, 2.7f, 100);
    public static final class_1299<class_1308> COW = passive("cow", 0.9f, 1.4f, 10);
    public static final class_1299<class_1308> PIG = passive("pig", 0.9f, 0.9f, 10);
    public static final class_1299<class_1308> SHEEP = passive("sheep", 0.9f, 1.3f, 8);
    public static final class_1299<class_1308> CHICKEN = passive("chicken", 0.4f, 0.7f, 4);
    public static final class_1299<class_1308> CAT = passive("cat", 0.6f, 0.7f, 10);
    public static final class_1299<class_1308> WOLF = passive("wolf", 0.6f, 0.85f, 8);
    public static final class_1299<class_1308> HORSE = passive("horse", 1.4f, 1.6f, 20);
    public static final class_1299<class_1588> ZOMBIE = hostile("zombie", 0.6f, 1.95f, 20);
    public static final class_1299<class_1588> SKELETON = hostile("skeleton", 0.6f, 1.99f, 20);
    public static final class_1299<class_1588> CREEPER = hostile("creeper", 0.6f, 1.7f, 20);
    public static final class_1299<class_1588> SPIDER = hostile("spider", 1.4f, 0.9f, 16);
    public static final class_1299<class_1588> PILLAGER = hostile("pillager", 0.6f, 1.95f, 24);
    public static final class_1299<class_1588> VINDICATOR = hostile("vindicator", 0.6f, 1.95f, 24);
    public static final class_1299<class_1588> EVOKER = hostile("evoker", 0.6f, 1.95f, 24);
    public static final class_1299<class_1588> WITCH = hostile("witch", 0.6f, 1.95f, 26);
    public static final class_1299<class_1588> RAVAGER = hostile("ravager", 1.95f, 2.2f, 100);
    public static final class_1299<class_4836> PIGLIN = register("piglin", class_4836::new, 0.6f, 1.95f, 16, true).ambient();

    private final Factory<T> factory;
    private final float width, height;
    private final float maxHealth;
    private final boolean hostile;
    private class_2960 id;
    private class_3414 ambient;
    private List<class_4140<?>> memories = List.of(class_4140.HURT_BY, class_4140.NEAREST_VISIBLE_PLAYER);

    public class_1299(Factory<T> factory, float width, float height, float maxHealth, boolean hostile) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.hostile = hostile;
    }

    public static <T extends class_1297> class_1299<T> register(String path, Factory<T> factory, float width, float height,
                                                               float maxHealth, boolean hostile) {
        class_2960 id = class_2960.method_60656(path);
        class_1299<T> type = new class_1299<>(factory, width, height, maxHealth, hostile);
        class_2378.method_10230(class_7923.field_41177, id, type);
        type.id = id;
        return type;
    }

    /** The vanilla sound with that path, registered on first use. */
    public static class_3414 sound(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_7923.field_41172.method_17966(id)
                .orElseGet(() -> class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id)));
    }

    private static class_1299<class_1308> passive(String path, float width, float height, float health) {
        return register(path, class_1308::new, width, height, health, false).ambient();
    }

    private static class_1299<class_1588> hostile(String path, float width, float height, float health) {
        return register(path, class_1588::new, width, height, health, true).ambient();
    }

    private class_1299<T> ambient() {
        // Registers the sound when missing, so kinds Minecraft gives no ambient sound, such as
        // creeper and iron golem, get one here.
        ambient = sound("entity." + id.method_12832() + ".ambient");
        return this;
    }

    private class_1299<T> memories(class_4140<?>... kinds) {
        memories = List.of(kinds);
        return this;
    }

    /** Makes one in {@code world}, not yet added to it; null for kinds that cannot be made so (players). */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    public class_2561 method_5897() {
        String path = id.method_12832();
        // Falls back to the readable English name, unlike Minecraft, whose name is only the
        // translation key and shows that key when no language file has it.
        return class_2561.method_48321("entity." + id.method_12836() + "." + path, readable(path));
    }

    public class_6880.class_6883<class_1299<?>> method_40124() {
        return (class_6880.class_6883<class_1299<?>>) class_7923.field_41177.method_47983(this);
    }

    public boolean method_20210(class_6862<class_1299<?>> tag) { return method_40124().method_40220(tag); }

    public class_2960 id() { return id; }
    public float width() { return width; }
    public float height() { return height; }
    /**
     * Every kind gets 0.85 of its height here, so a villager's eyes sit at 1.95 × 0.85 ≈ 1.66 and
     * a player's at 1.53, unlike Minecraft, which sets 1.62 for both.
     */
    public float eyeHeight() { return height * 0.85f; }
    public float maxHealth() { return maxHealth; }
    public boolean hostile() { return hostile; }
    public class_3414 ambientSound() { return ambient; }
    public List<class_4140<?>> memories() { return memories; }

    /** "wandering_trader" → "Wandering Trader": the English name when no language file has one. */
    public static String readable(String path) {
        StringBuilder out = new StringBuilder();
        for (String word : path.substring(path.lastIndexOf('/') + 1).split("_")) {
            if (word.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    @Override public String toString() { return String.valueOf(id); }
}
