// Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742): a player as the client sees them, with a skin.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1657 {
    private final String name;

    public class_742(class_638 world, UUID uuid, String name) {
        super(class_1299.PLAYER, world);
        this.uuid = uuid;
        this.name = name;
    }

    @Override protected class_2561 defaultName() { return class_2561.method_43470(name); }

    /** getSkinTextures: the tab list's, or the default skin. */
    public class_8685 method_52814() {
        class_634 handler = class_310.method_1551().method_1562();
        class_640 entry = handler == null ? null : handler.method_2871(method_5667());
        return entry == null ? class_1068.method_4648(method_5667()) : entry.method_52810();
    }
}
