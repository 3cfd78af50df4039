// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): a menu open on the server, known by its sync id.
package net.minecraft;

public class class_1703 {
    private static int lastSyncId;

    public final int field_7763;
    private final class_2561 title;

    /** A menu with a fresh sync id (1-100, as containers count); the player's own inventory menu is 0. */
    public class_1703(class_2561 title) { this(title, lastSyncId = lastSyncId % 100 + 1); }

    protected class_1703(class_2561 title, int syncId) {
        this.title = title;
        this.field_7763 = syncId;
    }

    public class_2561 title() { return title; }

    /** The player closed it. */
    public void onClosed(class_1657 player) {}
}
