package net.jalvoto.rpgerrands.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.jalvoto.rpgerrands.client.ErrandMarkers;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/**
 * Fabric client entrypoint. Receives errand markers and draws them after the world's entities.
 */
public final class RpgErrandsFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ErrandMarkers.register();
        // execute runs the update on the client's own thread, the one the markers are drawn on.
        ClientPlayNetworking.registerGlobalReceiver(ErrandMarksPayload.ID,
                (payload, ctx) -> ctx.client().execute(() -> ErrandMarkers.receive(payload)));
        // Drawn after entities, so markers are laid over the world's entities.
        WorldRenderEvents.AFTER_ENTITIES.register(ctx ->
                ErrandMarkers.draw(ctx.matrixStack(), ctx.camera()));

        // Markers belong to the server they came from; drop them on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ErrandMarkers.forget());
    }
}
