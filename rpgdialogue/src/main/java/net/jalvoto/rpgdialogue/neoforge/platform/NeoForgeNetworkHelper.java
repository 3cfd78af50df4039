/*
 * Implements INetworkHelper on NeoForge by sending each payload to a single class_3222 through
 * PacketDistributor.sendToPlayer.
 */
package net.jalvoto.rpgdialogue.neoforge.platform;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.neoforged.neoforge.network.PacketDistributor;
import net.jalvoto.rpgdialogue.platform.services.INetworkHelper;

public final class NeoForgeNetworkHelper implements INetworkHelper {

    @Override
    public void sendTo(class_3222 player, class_8710 payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
