// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players online and their permission levels.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, Integer> levels = new HashMap<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public MinecraftServer method_14561() { return server; }

    /**
     * Returns a copy, unlike Minecraft's getPlayerList, which hands back the live list, so adding
     * to the result changes nothing here.
     */
    public List<class_3222> method_14571() { return List.copyOf(players); }

    public void add(class_3222 player, int level) {
        players.add(player);
        levels.put(player.method_5667(), level);
    }

    public void remove(class_3222 player) { players.remove(player); }

    public int levelOf(class_3222 player) { return levels.getOrDefault(player.method_5667(), 0); }

    /** getPlayer(uuid): null when he is not online. */
    public class_3222 method_14602(java.util.UUID id) {
        for (class_3222 player : players) if (player.method_5667().equals(id)) return player;
        return null;
    }

    public class_3222 byName(String name) {
        for (class_3222 player : players) if (player.name().equalsIgnoreCase(name)) return player;
        return null;
    }
}
