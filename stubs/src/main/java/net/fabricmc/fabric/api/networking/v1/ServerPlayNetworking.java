// Stand-in for Fabric API's ServerPlayNetworking: sends payloads to a player's client and receives theirs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                        PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codecOf(type.comp_2242()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type is registered with id "
                    + type.comp_2242());
        }
        synchronized (RECEIVERS) {
            return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
        }
    }

    /** Encodes and decodes through the S2C codec and, when the client is connected as this player, queues the client's receiver. */
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 copy = PayloadCrossing.cross(PayloadTypeRegistry.playS2C(), payload);
        // A player who is not the connected client gets nothing here, whereas Fabric API would
        // queue the packet on that player's own connection.
        if (ClientPlayNetworking.connected() == player) ClientPlayNetworking.deliver(copy);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return ClientPlayNetworking.connected() == player && ClientPlayNetworking.hasReceiver(type.comp_2242());
    }

    /** Host: runs the server receiver for a payload that came from the client (already decoded). */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler;
        synchronized (RECEIVERS) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        }
        if (handler == null) return;
        handler.receive(payload, new Context() {
            @Override public class_3222 player() { return player; }
            @Override public MinecraftServer server() { return player.method_5682(); }
            @Override public PacketSender responseSender() { return PacketSender.to(player); }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();

        PacketSender responseSender();
    }
}
