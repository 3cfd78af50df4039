package net.jalvoto.rpgdialogue.neoforge.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.jalvoto.rpgdialogue.platform.services.INetworkHelper;

public final class NeoForgeNetworkHelper implements INetworkHelper {

    @Override
    public void sendTo(ServerPlayer player, CustomPacketPayload payload) {
        // The payload type must be registered with playToClient in registerPackets.
        PacketDistributor.sendToPlayer(player, payload);
    }
}
