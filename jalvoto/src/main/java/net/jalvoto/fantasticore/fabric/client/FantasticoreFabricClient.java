/*
 * Registers the client side of the mod with Fabric when the client starts. Server payloads are
 * handed to ClientEyes and ClientOrigins through the client's task queue. Each client tick drives
 * the eye pop, origin screen and cursor in a fixed order. Disconnecting resets the eye, origin and
 * skin state. The setup also wires up resource reloads, item tooltips and a built-in resource
 * pack.
 */
package net.jalvoto.fantasticore.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.client.ClientEyes;
import net.jalvoto.fantasticore.client.ClientOrigins;
import net.jalvoto.fantasticore.client.EyePop;
import net.jalvoto.fantasticore.client.GuiCursor;
import net.jalvoto.fantasticore.client.OriginScreen;
import net.jalvoto.fantasticore.client.OriginSkins;
import net.jalvoto.fantasticore.client.Tooltips;
import net.jalvoto.fantasticore.network.EyeEarnedPayload;
import net.jalvoto.fantasticore.network.EyesPayload;
import net.jalvoto.fantasticore.network.Network;
import net.jalvoto.fantasticore.network.OriginChoicePayload;
import net.jalvoto.fantasticore.network.OriginsPayload;
import net.jalvoto.fantasticore.network.PlayerOriginsPayload;

/** Fabric plumbing for the client half of the mod.
 *
 *  Wires up the payload receivers, the origin key, client tick hooks,
 *  the cursor reload listener, disconnect cleanup, tooltips
 *  and the built-in Skyrim soundpack. */
public final class FantasticoreFabricClient implements ClientModInitializer {

    /**
     * Called once by Fabric. Each receiver below does no work itself: it passes the decoded
     * payload to client().execute, so the ClientEyes or ClientOrigins handler runs later as a task
     * on the client rather than inside the networking callback.
     */
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                EyesPayload.TYPE, (pk, ctx) -> ctx.client().execute(() -> ClientEyes.receive(pk)));
        ClientPlayNetworking.registerGlobalReceiver(EyeEarnedPayload.TYPE,
                (pk, ctx) -> ctx.client().execute(() -> ClientEyes.earned(pk)));
        ClientPlayNetworking.registerGlobalReceiver(
                OriginsPayload.TYPE, (pk, ctx) -> ctx.client().execute(() -> ClientOrigins.receive(pk)));
        ClientPlayNetworking.registerGlobalReceiver(
                PlayerOriginsPayload.TYPE,
                (pk, ctx) -> ctx.client().execute(() -> ClientOrigins.players(pk)));
        ClientPlayNetworking.registerGlobalReceiver(
                OriginChoicePayload.TYPE,
                (pk, ctx) -> ctx.client().execute(() -> ClientOrigins.ask(pk)));
        // Gives the shared Network code Fabric's client send method, so code outside this
        // Fabric-specific class can send payloads to the server without calling
        // ClientPlayNetworking itself.
        Network.serverSender(ClientPlayNetworking::send);

        // The key must be registered here, at client init, so OriginScreen.tick can later poll it
        // every tick.
        KeyBindingHelper.registerKeyBinding(OriginScreen.KEY);
        // Runs after every client tick in this order: EyePop, then OriginScreen, then GuiCursor.
        // Moving one of these changes which system sees the tick's effects first.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            EyePop.tick(client);
            OriginScreen.tick(client);
            GuiCursor.tick(client);
        });
        // Listens for reloads of the resource type class_3264.field_14188 under the id built from
        // "cursor". After each such reload, GuiCursor.reloaded runs so the cursor can rebuild from
        // the new resources.
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() { return Fantasticore.id("cursor"); }

                    @Override
                    public void method_14491(class_3300 manager) {
                        GuiCursor.reloaded();
                    }
                });
        // When the player leaves a server, the eye, origin and skin client state is reset. The
        // next connection then starts from whatever that server sends, not from data left over
        // from the previous one.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientEyes.forget();
            ClientOrigins.forget();
            OriginSkins.clear();
        });
        // Only the stack and the mutable tooltip line list reach Tooltips.edit. The tooltip
        // context and tooltip type are not passed on.
        ItemTooltipCallback.EVENT.register((stack, ctx, type, lines) -> Tooltips.edit(stack, lines));

        // Built-in Skyrim soundpack shipped with the mod, always enabled.
        FabricLoader.getInstance().getModContainer("fantasticore").ifPresent(mod ->
                ResourceManagerHelper.registerBuiltinResourcePack(
                Fantasticore.id("skyrim_soundpack"), mod,
                class_2561.method_43470("Skyrim Soundpack"),
                ResourcePackActivationType.ALWAYS_ENABLED));
    }
}
