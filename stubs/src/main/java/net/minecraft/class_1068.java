// Stand-in for Minecraft's DefaultSkinHelper (intermediary class_1068): the skins a player without one of his own wears.
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private static final class_2960 STEVE = class_2960.method_60656("textures/entity/player/wide/steve.png");
    private static final class_2960 ALEX = class_2960.method_60656("textures/entity/player/slim/alex.png");

    private class_1068() {}

    /** getTexture: the default texture. */
    public static class_2960 method_4649() { return STEVE; }

    /** getSkinTextures(uuid): Steve or Alex, by the UUID. */
    public static class_8685 method_4648(UUID uuid) {
        boolean slim = (uuid.hashCode() & 1) == 1;
        return new class_8685(slim ? ALEX : STEVE, null, null, null,
                slim ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123, true);
    }
}
