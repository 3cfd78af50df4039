// Stand-in for Minecraft's DamageTypes (intermediary class_8111): the vanilla damage types the stand-in game deals, registered.
package net.minecraft;

public final class class_8111 {
    static {
        for (String path : new String[]{"generic", "generic_kill", "player", "player_attack", "mob_attack",
                "in_fire", "on_fire", "lava", "hot_floor", "fall", "drown", "magic"}) {
            class_2378.method_10230(class_7923.DAMAGE_TYPE, class_2960.method_60656(path), new class_8110());
        }
    }

    private class_8111() {}
}
