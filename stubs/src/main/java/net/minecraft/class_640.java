// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a player on the tab list, with the skin the server knows for them.
package net.minecraft;

import java.util.UUID;

public class class_640 {
    private final UUID uuid;

    public class_640(UUID uuid) { this.uuid = uuid; }

    /** getSkinTextures: the stand-in has no skin server, so the default skin. */
    public class_8685 method_52810() { return class_1068.method_4648(uuid); }
}
