// Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks the project and its tests name, registered.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248());
    public static final class_2248 field_10340 = register("stone", new class_2248());
    /** END_PORTAL_FRAME. */
    public static final class_2248 field_10398 = register("end_portal_frame", new class_2333());
    /** END_PORTAL. */
    public static final class_2248 field_10027 = register("end_portal", new class_2248());
    /** WATER. */
    public static final class_2248 field_10382 = register("water", new class_2248());
    /** MAGMA_BLOCK: burns what steps on it, unless it steps carefully. */
    public static final class_2248 field_10092 = register("magma_block", new class_2248() {
        @Override
        public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {
            if (!entity.method_21749() && entity instanceof class_1309) entity.method_5643(new class_1282("hot_floor", null), 1.0f);
        }
    });

    private class_2246() {}

    private static class_2248 register(String path, class_2248 block) {
        block.id = class_2960.method_60656(path);
        return class_2378.method_10230(class_7923.field_41175, block.id, block);
    }
}
