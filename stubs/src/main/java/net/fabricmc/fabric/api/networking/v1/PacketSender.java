// Stand-in for Fabric API's PacketSender: sends payloads to the other side of one connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);

    /** Host: a sender to one player. */
    static PacketSender to(class_3222 player) {
        return payload -> ServerPlayNetworking.send(player, payload);
    }
}
