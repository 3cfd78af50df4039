// Stand-in for Fabric API's ClientPlayNetworking: sends payloads to the server and receives the server's; the game
// tells it which player the client is connected as.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadCrossing;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientPlayNetworking {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientPlayNetworking");
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static volatile class_3222 connected;

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                        PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codecOf(type.comp_2242()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type is registered with id "
                    + type.comp_2242());
        }
        synchronized (RECEIVERS) {
            return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
        }
    }

    /** Encodes and decodes through the C2S codec, then runs the server receiver at once as the connected player. */
    public static void send(class_8710 payload) {
        class_3222 player = connected;
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        class_8710 copy = PayloadCrossing.cross(PayloadTypeRegistry.playC2S(), payload);
        ServerPlayNetworking.deliver(player, copy);
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return connected != null && PayloadTypeRegistry.playC2S().codecOf(type.comp_2242()) != null;
    }

    /** Host hook: the player the client is connected as (null when it leaves). */
    public static void connectAs(class_3222 player) {
        connected = player;
    }

    /** Host: the player the client is connected as, or null. */
    public static class_3222 connected() {
        return connected;
    }

    /** Host: whether a client receiver is registered for the id. */
    public static boolean hasReceiver(class_2960 id) {
        synchronized (RECEIVERS) {
            return RECEIVERS.containsKey(id);
        }
    }

    /** Host: queues the client receiver for a payload that came from the server (already decoded). */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(T payload) {
        PlayPayloadHandler<T> handler;
        synchronized (RECEIVERS) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        }
        if (handler == null) {
            LOGGER.debug("No client receiver for {}", payload.method_56479());
            return;
        }
        class_310 client = class_310.method_1551();
        Context context = new Context() {
            @Override public class_310 client() { return client; }
            @Override public PacketSender responseSender() { return ClientPlayNetworking::send; }
        };
        client.execute(() -> handler.receive(payload, context));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        PacketSender responseSender();
    }
}
