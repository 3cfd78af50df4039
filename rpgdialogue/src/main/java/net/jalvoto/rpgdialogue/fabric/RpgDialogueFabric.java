/*
 * Wires the mod into Fabric on the server side. onInitialize first loads example content from the
 * config directory and runs the shared RpgDialogue.init, then registers payload types, reload
 * listeners and event hooks. Each hook only forwards to a shared class, so this class keeps no
 * state of its own. Per-player dialogue, murmur and Recently state lives in those static managers:
 * it is dropped for one player on disconnect, and for everyone once the server stops.
 */
package net.jalvoto.rpgdialogue.fabric;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;
import net.jalvoto.rpgdialogue.ExampleContent;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueCommand;
import net.jalvoto.rpgdialogue.dialogue.DialogueInteraction;
import net.jalvoto.rpgdialogue.dialogue.DialogueLoader;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.dialogue.KnownSpeakers;
import net.jalvoto.rpgdialogue.dialogue.Recently;
import net.jalvoto.rpgdialogue.dialogue.SpeakerBindings;
import net.jalvoto.rpgdialogue.murmur.MurmurLoader;
import net.jalvoto.rpgdialogue.murmur.MurmurManager;
import net.jalvoto.rpgdialogue.network.CloseDialoguePayload;
import net.jalvoto.rpgdialogue.network.DialogueClosedPayload;
import net.jalvoto.rpgdialogue.network.MurmurPayload;
import net.jalvoto.rpgdialogue.network.OpenDialoguePayload;
import net.jalvoto.rpgdialogue.network.SpeakerKindsPayload;

public final class RpgDialogueFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Runs before the shared init and before any listener or hook exists; the directory comes
        // from the Fabric loader.
        ExampleContent.load(FabricLoader.getInstance().getConfigDir());
        RpgDialogue.init();

        registerPackets();
        registerReloadListeners();

        // Right-click an entity → let the dialogue interaction handle it.
        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) ->
                DialogueInteraction.onUseEntity(player, level, hand, entity));

        // A joining player is sent the speaker list once. After a data pack reload it is resent to
        // every player, whether or not the reload succeeded, since the success flag is ignored.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                KnownSpeakers.sendTo(handler.method_32311()));
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) ->
                KnownSpeakers.sendToAll(server));

        // Tidy up on disconnect / death, and once the server has shut down.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Clears all three per-player stores, so no entry for this player outlives the
            // connection.
            class_3222 player = handler.method_32311();
            DialogueManager.abandon(player);
            MurmurManager.forget(player);
            Recently.forget(player);
        });
        // Death only abandons the open dialogue; unlike on disconnect, murmur and Recently state
        // for the player are kept.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222 player) DialogueManager.abandon(player);
        });
        // Murmurs advance once per server tick, after that tick's own work.
        ServerTickEvents.END_SERVER_TICK.register(MurmurManager::tick);
        // The managers are static, so without this wholesale clear their entries would carry over
        // to the next server started in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            DialogueManager.clear();
            MurmurManager.clear();
            Recently.clear();
        });

        // Registers the dialogue commands.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) ->
                DialogueCommand.register(dispatcher));
    }

    /**
     * Four payloads are server-to-client and one is client-to-server. Only the client-to-server
     * one needs a receiver here, and it passes the sender, the dialogue and the choice to
     * DialogueManager.close. Types must be registered with their codecs before Fabric can send or
     * receive them.
     */
    private static void registerPackets() {
        PayloadTypeRegistry.playS2C().register(OpenDialoguePayload.ID, OpenDialoguePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CloseDialoguePayload.ID, CloseDialoguePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MurmurPayload.ID, MurmurPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SpeakerKindsPayload.ID, SpeakerKindsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DialogueClosedPayload.ID, DialogueClosedPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(DialogueClosedPayload.ID, (payload, context) ->
                DialogueManager.close(context.player(), payload.dialogue(), payload.choice()));
    }

    /** Registers the data reload listeners, each under its own Fabric identifier. */
    private static void registerReloadListeners() {
        var reloads = ResourceManagerHelper.get(class_3264.field_14190);
        // Each loader is wrapped by named, which gives it the ID its class declares.
        reloads.registerReloadListener(named(DialogueLoader.ID, DialogueManager.loader()));
        reloads.registerReloadListener(named(SpeakerBindings.ID, DialogueInteraction.bindings()));
        reloads.registerReloadListener(named(MurmurLoader.ID, MurmurManager.loader()));
    }

    /**
     * Adapts a plain reload listener to Fabric's identifiable form. getFabricId returns the given
     * id, and the reload call passes all six arguments to the delegate unchanged. The delegate's
     * own future and barrier handling therefore decide when it prepares and applies.
     */
    private static IdentifiableResourceReloadListener named(class_2960 id, class_3302 delegate) {
        return new IdentifiableResourceReloadListener() {
            @Override public class_2960 getFabricId() { return id; }

            @Override
            public CompletableFuture<Void> method_25931(
                    class_3302.class_4045 barrier,
                    class_3300 manager,
                    class_3695 prepareProfiler,
                    class_3695 applyProfiler,
                    Executor prepareExecutor,
                    Executor applyExecutor) {
                return delegate.method_25931(barrier, manager, prepareProfiler, applyProfiler, prepareExecutor,
                        applyExecutor);
            }
        };
    }
}
