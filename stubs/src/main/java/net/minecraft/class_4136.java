// Stand-in for Minecraft's VillagerGossips (intermediary class_4136): what a villager has heard about each player.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class class_4136 {
    private final Map<UUID, Map<class_4139, Integer>> heard = new HashMap<>();

    /** Adds {@code amount} of that gossip about the player (capped at 100 per kind). */
    public void method_19072(UUID about, class_4139 kind, int amount) {
        heard.computeIfAbsent(about, u -> new EnumMap<>(class_4139.class)).merge(kind, amount, (a, b) -> Math.min(100, a + b));
    }

    /** The weighted sum of the gossip about the player whose kind passes {@code which}. */
    public int method_19073(UUID about, Predicate<class_4139> which) {
        int sum = 0;
        for (var entry : heard.getOrDefault(about, Map.of()).entrySet()) {
            if (which.test(entry.getKey())) sum += entry.getValue() * entry.getKey().weight;
        }
        return sum;
    }
}
