/*
 * Sets up the client side. It hands Fabric's client send method to DialogueNetwork, registers
 * handlers for the four server-to-client payloads, and drives murmurs on every client tick and
 * after entities are rendered. Murmur and speaker state are forgotten on disconnect, so nothing
 * received from one server remains when joining the next.
 */
package net.jalvoto.rpgdialogue.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.jalvoto.rpgdialogue.client.DialogueScreen;
import net.jalvoto.rpgdialogue.client.Murmurs;
import net.jalvoto.rpgdialogue.dialogue.KnownSpeakers;
import net.jalvoto.rpgdialogue.network.CloseDialoguePayload;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.MurmurPayload;
import net.jalvoto.rpgdialogue.network.OpenDialoguePayload;
import net.jalvoto.rpgdialogue.network.SpeakerKindsPayload;

public final class RpgDialogueFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Gives shared code a send function for client-to-server payloads before any dialogue can
        // be opened.
        DialogueNetwork.clientSender(ClientPlayNetworking::send);

        // Each handler defers its work through the client's execute, so screens and client state
        // are only touched on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(OpenDialoguePayload.ID, (payload, context) ->
                context.client().execute(() -> DialogueScreen.receiveOpen(payload, context.client())));
        ClientPlayNetworking.registerGlobalReceiver(CloseDialoguePayload.ID, (payload, context) ->
                context.client().execute(() -> DialogueScreen.receiveClose(payload, context.client())));
        ClientPlayNetworking.registerGlobalReceiver(MurmurPayload.ID, (payload, context) ->
                context.client().execute(() -> Murmurs.receive(payload, context.client())));
        ClientPlayNetworking.registerGlobalReceiver(SpeakerKindsPayload.ID, (payload, context) ->
                context.client().execute(() -> KnownSpeakers.receive(payload)));

        ClientTickEvents.END_CLIENT_TICK.register(Murmurs::tick);
        // Drawn after entities each frame, using that frame's matrix stack and camera.
        WorldRenderEvents.AFTER_ENTITIES.register(context ->
                Murmurs.draw(context.matrixStack(), context.camera()));

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            Murmurs.forget();
            KnownSpeakers.forget();
        });
    }
}
