// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items the project and its data name, registered.
package net.minecraft;

public final class class_1802 {
    /**
     * A plain item here, where Minecraft's air is a block item for the air block, so its name key
     * here starts with "item".
     */
    public static final class_1792 AIR = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8448 = item("name_tag", 64); // a name tag
    public static final class_1792 EMERALD = item("emerald", 64);
    public static final class_1792 DIAMOND = item("diamond", 64);
    public static final class_1792 IRON_INGOT = item("iron_ingot", 64);
    public static final class_1792 GOLD_INGOT = item("gold_ingot", 64);
    public static final class_1792 COAL = item("coal", 64);
    public static final class_1792 REDSTONE = item("redstone", 64);
    public static final class_1792 STICK = item("stick", 64);
    public static final class_1792 STRING = item("string", 64);
    public static final class_1792 PAPER = item("paper", 64);
    public static final class_1792 BOOK = item("book", 64);
    public static final class_1792 COMPASS = item("compass", 64);
    public static final class_1792 WHEAT = item("wheat", 64);
    public static final class_1792 BREAD = item("bread", 64);
    public static final class_1792 APPLE = item("apple", 64);
    public static final class_1792 CARROT = item("carrot", 64);
    public static final class_1792 POTATO = item("potato", 64);
    public static final class_1792 CHICKEN = item("chicken", 64);
    public static final class_1792 COOKED_COD = item("cooked_cod", 64);
    public static final class_1792 COOKED_PORKCHOP = item("cooked_porkchop", 64);
    public static final class_1792 ROTTEN_FLESH = item("rotten_flesh", 64);
    public static final class_1792 BONE = item("bone", 64);
    public static final class_1792 ENDER_EYE = item("ender_eye", 64);
    public static final class_1792 field_8449 = ENDER_EYE; // ENDER_EYE, by its intermediary name
    public static final class_1792 SHEARS = item("shears", 1);
    /**
     * Tools and weapons here are plain items with a stack size of 1 and no durability, unlike
     * Minecraft's axe, sword, bow and shears classes.
     */
    public static final class_1792 STONE_AXE = item("stone_axe", 1);
    public static final class_1792 IRON_SWORD = item("iron_sword", 1);
    public static final class_1792 IRON_HELMET = armor("iron", class_1740.field_7892, class_1304.field_6169);
    public static final class_1792 CHAIN = item("chain", 64);
    public static final class_1792 NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template", 64);
    public static final class_1792 BOW = item("bow", 1);
    public static final class_1792 IRON_AXE = item("iron_axe", 1);
    /**
     * Common and unbreakable here; Minecraft's mace is epic and wears out.
     */
    public static final class_1792 MACE = item("mace", 1);
    public static final class_1792 BEEF = item("beef", 64);
    public static final class_1792 COOKED_BEEF = item("cooked_beef", 64);

    static {
        // The rest of the armor: each material's four pieces (iron's helmet is above).
        String[] materials = {"leather", "chainmail", "iron", "golden", "diamond", "netherite"};
        java.util.List<class_6880<class_1741>> of = java.util.List.of(class_1740.field_7897, class_1740.field_7887,
                class_1740.field_7892, class_1740.field_7895, class_1740.field_7889, class_1740.field_21977);
        for (int i = 0; i < materials.length; i++) {
            for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
                if (i != 2 || slot != class_1304.field_6169) armor(materials[i], of.get(i), slot);
            }
        }
    }
    /**
     * The block item here wraps no block, unlike Minecraft's BlockItem, which is built around one.
     */
    public static final class_1792 BOOKSHELF = register("bookshelf", new class_1747(new class_1792.class_1793()));
    public static final class_1792 WHITE_WOOL = register("white_wool", new class_1747(new class_1792.class_1793()));
    public static final class_1792 VILLAGER_SPAWN_EGG = register("villager_spawn_egg", new class_1826(class_1299.VILLAGER, new class_1792.class_1793()));
    public static final class_1792 ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new class_1826(class_1299.ZOMBIE, new class_1792.class_1793()));

    /** A piece of armor; netherite's is fire resistant. */
    private static class_1792 armor(String material, class_6880<class_1741> of, class_1304 slot) {
        String piece = switch (slot) {
            case field_6169 -> "helmet";
            case field_6174 -> "chestplate";
            case field_6172 -> "leggings";
            default -> "boots";
        };
        // Only the stack size of 1 is set; Minecraft's armor also carries durability.
        class_1792.class_1793 settings = new class_1792.class_1793().method_7889(1);
        if (material.equals("netherite")) settings.method_24359();
        return register(material + "_" + piece, new class_1738(of, slot, settings));
    }

    private static class_1792 item(String path, int maxCount) {
        return register(path, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), item);
    }

    private class_1802() {}
}
