/*
 * Routes payloads through two replaceable hooks, one aimed at a given player and one toward the
 * server. Each hook starts as a lambda that quietly drops the payload.
 */
package net.jalvoto.fantasticore.network;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Payload sending hooks; both do nothing until a transport is installed.
 */
public final class Network {

    private static BiConsumer<class_3222, class_8710> sender = (p, payload) -> { };
    private static Consumer<class_8710> toServer = payload -> { };

    /**
     * Replaces the previous hook outright, so send only uses the transport installed most
     * recently.
     */
    public static void sender(BiConsumer<class_3222, class_8710> send) {
        sender = send;
    }

    public static void serverSender(Consumer<class_8710> send) {
        toServer = send;
    }

    public static void send(class_3222 player, class_8710 payload) {
        sender.accept(player, payload);
    }

    public static void sendToServer(class_8710 payload) {
        toServer.accept(payload);
    }

    private Network() { }
}
