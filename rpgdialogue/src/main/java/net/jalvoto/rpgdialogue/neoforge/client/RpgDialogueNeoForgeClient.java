/*
 * Client side of the NeoForge wiring. init, which runs only on the client, gives DialogueNetwork
 * its server-bound sender and subscribes tick, render and logout listeners on NeoForge.EVENT_BUS.
 * The public on* methods are the targets of the client-bound payload handlers in
 * RpgDialogueNeoForge. Each passes its payload to DialogueScreen, Murmurs or KnownSpeakers, along
 * with the class_310.method_1551 instance where needed. Murmurs are ticked, drawn after entities,
 * and cleared together with KnownSpeakers on logout.
 */
package net.jalvoto.rpgdialogue.neoforge.client;

import net.minecraft.class_310;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.jalvoto.rpgdialogue.client.DialogueScreen;
import net.jalvoto.rpgdialogue.client.Murmurs;
import net.jalvoto.rpgdialogue.dialogue.KnownSpeakers;
import net.jalvoto.rpgdialogue.network.CloseDialoguePayload;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.MurmurPayload;
import net.jalvoto.rpgdialogue.network.OpenDialoguePayload;
import net.jalvoto.rpgdialogue.network.SpeakerKindsPayload;

/**
 * NeoForge client wiring: hands dialogue payloads to the shared client handlers
 * and draws murmur bubbles each frame.
 */
public final class RpgDialogueNeoForgeClient {

    public static void init(IEventBus modBus, ModContainer container) {
        // DialogueNetwork sends payloads to the server through PacketDistributor.sendToServer.
        DialogueNetwork.clientSender(PacketDistributor::sendToServer);

        // Client tick, render and logout events are posted on the game bus.
        var game = NeoForge.EVENT_BUS;
        game.addListener(RpgDialogueNeoForgeClient::onClientTick);
        game.addListener(RpgDialogueNeoForgeClient::onRenderLevel);
        game.addListener(RpgDialogueNeoForgeClient::onLoggingOut);
    }

    public static void onOpen(OpenDialoguePayload payload) {
        DialogueScreen.receiveOpen(payload, class_310.method_1551());
    }

    public static void onClose(CloseDialoguePayload payload) {
        DialogueScreen.receiveClose(payload, class_310.method_1551());
    }

    public static void onMurmur(MurmurPayload payload) {
        Murmurs.receive(payload, class_310.method_1551());
    }

    public static void onSpeakerKinds(SpeakerKindsPayload payload) {
        KnownSpeakers.receive(payload);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Murmurs.tick(class_310.method_1551());
    }

    private static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage, so filtering on AFTER_ENTITIES draws murmurs once
        // a frame, after entities are rendered.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Murmurs.draw(event.getPoseStack(), event.getCamera());
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing on logout stops murmurs and known speakers from one server from carrying over
        // to the next.
        Murmurs.forget();
        KnownSpeakers.forget();
    }

    private RpgDialogueNeoForgeClient() {
    }
}
