/*
 * Sends a payload to one player through Fabric's server networking, giving shared code a
 * platform-neutral way to reach a client.
 */
package net.jalvoto.rpgdialogue.fabric.platform;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.jalvoto.rpgdialogue.platform.services.INetworkHelper;

public final class FabricNetworkHelper implements INetworkHelper {

    @Override
    public void sendTo(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
