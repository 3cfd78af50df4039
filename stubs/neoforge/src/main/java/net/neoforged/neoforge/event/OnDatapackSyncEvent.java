// Stand-in for NeoForge's OnDatapackSyncEvent: data is synced to one joining player, or to all (player null) after a reload.
package net.neoforged.neoforge.event;

import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final class_3324 playerList;
    private final class_3222 player;

    public OnDatapackSyncEvent(class_3324 playerList, class_3222 player) {
        this.playerList = playerList;
        this.player = player;
    }

    public class_3324 getPlayerList() {
        return playerList;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
