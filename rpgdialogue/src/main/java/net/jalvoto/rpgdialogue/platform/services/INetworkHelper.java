package net.jalvoto.rpgdialogue.platform.services;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/** Send side of the protocol. */
public interface INetworkHelper {
	/** Send a protocol payload from the server to a player. */
	void sendTo(class_3222 player, class_8710 payload);
}
