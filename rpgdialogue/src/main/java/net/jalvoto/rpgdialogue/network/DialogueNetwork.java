package net.jalvoto.rpgdialogue.network;

import java.util.function.Consumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.jalvoto.rpgdialogue.platform.Services;

/**
 * Send side of the protocol: {@link #sendTo} for the server; on the client,
 * {@link #clientSender} sets the sink used by {@link #sendToServer}.
 */
public final class DialogueNetwork {
	/**
	 * Starts as a no-op, so payloads sent before clientSender runs are silently dropped.
	 */
	private static Consumer<class_8710> toServer = payload -> {};

	/** Server → client. */
	public static void sendTo(class_3222 player, class_8710 payload) {
		Services.NETWORK.sendTo(player, payload);
	}

	/** Client-side transport sink. */
	public static void clientSender(Consumer<class_8710> sender) {
		// Replaces any earlier sink; the last call wins.
		toServer = sender;
	}

	/** Client → server (no-op until a client sender is set). */
	public static void sendToServer(class_8710 payload) {
		toServer.accept(payload);
	}

	private DialogueNetwork() {
	}
}
