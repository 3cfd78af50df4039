// Stand-in for Minecraft's ServerWorld (intermediary class_3218): the overworld on the server: ticking, players, a village, raids, chunks, sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** The one village: everything within VILLAGE_RADIUS blocks (horizontally) of its centre. */
    public static final int VILLAGE_RADIUS = 64;

    private final MinecraftServer server;
    private final class_3215 chunks = new class_3215(this);
    private final List<class_3765> raids = new ArrayList<>();
    private final class_2338 villageCenter = new class_2338(0, 64, 0);

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }
    /** iterateEntities. */
    public Iterable<class_1297> method_27909() { return entities(); }
    public class_3215 method_14178() { return chunks; }
    public class_5455 method_30349() { return server.method_30611(); }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities()) if (entity instanceof class_3222 player) players.add(player);
        return players;
    }

    public class_1297 method_14190(UUID id) {
        for (class_1297 entity : entities()) if (entity.method_5667().equals(id)) return entity;
        return null;
    }

    public boolean method_8530() { return timeOfDay % 24000L < 13000L; }

    /** Sky light at the place: no blocks, so only the hour matters. */
    public int method_22339(class_2338 pos) { return method_8530() ? 15 : 4; }

    // --- the village and its raids
    public class_2338 villageCenter() { return villageCenter; }

    public boolean method_19500(class_2338 pos) {
        double dx = pos.x() - villageCenter.x(), dz = pos.z() - villageCenter.z();
        return dx * dx + dz * dz <= VILLAGE_RADIUS * VILLAGE_RADIUS;
    }

    public class_3765 method_19502(class_2338 pos) {
        for (class_3765 raid : raids) if (raid.covers(pos)) return raid;
        return null;
    }

    // --- sounds: heard by players within 16 blocks (more when loud), on the client when it plays that player
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        double reach = 16.0 * Math.max(1.0f, volume);
        for (class_3222 player : method_18456()) {
            if (player == except || player.method_5707(new class_243(x, y, z)) > reach * reach) continue;
            if (player == server.clientPlayer()) {
                class_310.method_1551().method_1483().log(sound, volume, pitch, String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f", x, y, z));
            }
        }
    }

    // --- particles: sent to the players within 32 blocks; returns how many they were sent to
    public int method_14199(class_2394 particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        int sentTo = 0;
        for (class_3222 player : method_18456()) if (player.method_5707(new class_243(x, y, z)) <= 32 * 32) sentTo++;
        return sentTo;
    }

    // --- ticking
    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 entity : entitySnapshot()) {
            if (!entity.method_31481()) entity.tick();
        }
        for (class_3222 player : method_18456()) {
            if (player.method_6059(class_1294.BAD_OMEN) && method_19500(player.method_24515()) && method_19502(player.method_24515()) == null) {
                player.effects().remove(class_1294.BAD_OMEN);
                raids.add(class_3765.start(this, villageCenter));
            }
        }
        raids.removeIf(raid -> !raid.tick());
    }
}
