/*
 * Connects the loader-neutral dialogue code to NeoForge when the mod is constructed. It records
 * the mod event bus, writes example content into the config directory, runs RpgDialogue.init and
 * subscribes static handlers. Payload registration goes on the mod bus, while reload, datapack
 * sync, entity use, logout, death, tick, stop and command events go on NeoForge.EVENT_BUS. Each
 * handler forwards to DialogueManager, DialogueInteraction, MurmurManager, KnownSpeakers, Recently
 * or DialogueCommand, and per-player state in those classes is dropped on logout, death and server
 * stop.
 */
package net.jalvoto.rpgdialogue.neoforge;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.jalvoto.rpgdialogue.ExampleContent;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueCommand;
import net.jalvoto.rpgdialogue.dialogue.DialogueInteraction;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.dialogue.KnownSpeakers;
import net.jalvoto.rpgdialogue.dialogue.Recently;
import net.jalvoto.rpgdialogue.murmur.MurmurManager;
import net.jalvoto.rpgdialogue.neoforge.client.RpgDialogueNeoForgeClient;
import net.jalvoto.rpgdialogue.neoforge.platform.NeoForgePlatform;
import net.jalvoto.rpgdialogue.network.CloseDialoguePayload;
import net.jalvoto.rpgdialogue.network.DialogueClosedPayload;
import net.jalvoto.rpgdialogue.network.MurmurPayload;
import net.jalvoto.rpgdialogue.network.OpenDialoguePayload;
import net.jalvoto.rpgdialogue.network.SpeakerKindsPayload;

/**
 * NeoForge wiring for RPG Dialogue: registers the dialogue data listeners,
 * wires the player-action events to the dialogue system, and registers the
 * networking payloads.
 */
@Mod("rpg_dialogue")
public final class RpgDialogueNeoForge {

    public RpgDialogueNeoForge(IEventBus modBus, ModContainer container) {
        // Set first so that helpers calling NeoForgePlatform.modEventBus during the later steps,
        // such as the attachment and registry helpers, find the bus instead of hitting its
        // IllegalStateException.
        NeoForgePlatform.setModEventBus(modBus);

        // Write the example content into the config directory.
        ExampleContent.load(FMLPaths.CONFIGDIR.get());

        RpgDialogue.init();

        // RegisterPayloadHandlersEvent is a mod-bus event, unlike the game events subscribed
        // below.
        modBus.addListener(RpgDialogueNeoForge::registerPackets);

        // Game events are posted on the static NeoForge.EVENT_BUS, not the mod bus.
        var game = NeoForge.EVENT_BUS;
        game.addListener(RpgDialogueNeoForge::onReload);
        game.addListener(RpgDialogueNeoForge::onDatapackSync);
        game.addListener(RpgDialogueNeoForge::onUseEntity);
        game.addListener(RpgDialogueNeoForge::onLoggedOut);
        game.addListener(RpgDialogueNeoForge::onDeath);
        game.addListener(RpgDialogueNeoForge::onServerTick);
        game.addListener(RpgDialogueNeoForge::onServerStopped);
        game.addListener(RpgDialogueNeoForge::onRegisterCommands);

        // The client wiring, with its tick, render and logout listeners, is added only when
        // running on the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            RpgDialogueNeoForgeClient.init(modBus, container);
        }
    }

    private static void registerPackets(RegisterPayloadHandlersEvent event) {
        // Every payload below shares protocol version "1" from this one registrar.
        PayloadRegistrar registrar = event.registrar("1");

        // Each client-bound payload is decoded with its CODEC and handed straight to a client
        // handler, and the context is not used.
        registrar.playToClient(OpenDialoguePayload.ID, OpenDialoguePayload.CODEC,
                (payload, ctx) -> RpgDialogueNeoForgeClient.onOpen(payload));
        registrar.playToClient(CloseDialoguePayload.ID, CloseDialoguePayload.CODEC,
                (payload, ctx) -> RpgDialogueNeoForgeClient.onClose(payload));

        registrar.playToClient(MurmurPayload.ID, MurmurPayload.CODEC,
                (payload, ctx) -> RpgDialogueNeoForgeClient.onMurmur(payload));

        registrar.playToClient(SpeakerKindsPayload.ID, SpeakerKindsPayload.CODEC,
                (payload, ctx) -> RpgDialogueNeoForgeClient.onSpeakerKinds(payload));

        // The only server-bound payload reports which dialogue closed and the choice made.
        // DialogueManager.close runs only when the sender is a class_3222, and any other sender is
        // ignored.
        registrar.playToServer(DialogueClosedPayload.ID, DialogueClosedPayload.CODEC,
                (payload, ctx) -> {
                    class_1657 sender = ctx.player();
                    if (sender instanceof class_3222 player) {
                        DialogueManager.close(player, payload.dialogue(), payload.choice());
                    }
                });
    }

    private static void onReload(AddReloadListenerEvent event) {
        // All three loaders are added on each reload, so dialogues, interaction bindings and
        // murmurs are reloaded together.
        event.addListener(DialogueManager.loader());
        event.addListener(DialogueInteraction.bindings());
        event.addListener(MurmurManager.loader());
    }

    private static void onDatapackSync(OnDatapackSyncEvent event) {
        // A single player is synced when joining; otherwise the sync covers
        // every player on the server.
        if (event.getPlayer() != null) {
            KnownSpeakers.sendTo(event.getPlayer());
        } else {
            KnownSpeakers.sendToAll(event.getPlayerList().method_14561());
        }
    }

    private static void onUseEntity(PlayerInteractEvent.EntityInteract event) {
        class_1269 result = DialogueInteraction.onUseEntity(event.getEntity(),
                event.getLevel(), event.getHand(), event.getTarget());
        // Any result other than class_1269.field_5811 means the dialogue system took the
        // interaction. The event is cancelled with that result, so normal entity interaction
        // stops. field_5811 leaves the event untouched.
        if (result != class_1269.field_5811) {
            event.setCancellationResult(result);
            event.setCanceled(true);
        }
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof class_3222 player) {
            // Logout drops this player's state in DialogueManager, MurmurManager and Recently.
            DialogueManager.abandon(player);
            MurmurManager.forget(player);
            Recently.forget(player);
        }
    }

    private static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof class_3222 player) {
            // Death only abandons the dialogue, and murmur and Recently state stay until logout or
            // server stop.
            DialogueManager.abandon(player);
        }
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        MurmurManager.tick(event.getServer());
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // This static state would otherwise survive into the next server started in the same
        // process.
        DialogueManager.clear();
        MurmurManager.clear();
        Recently.clear();
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        DialogueCommand.register(event.getDispatcher());
    }
}
