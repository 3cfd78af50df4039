/*
 * Wires the mod into Fabric at startup. It registers the network payloads and their server-side
 * handlers, the recipe serializer and the orb item, an extra pool for one loot table, a built-in
 * resource pack and two reload listeners. It also registers handlers for player, server and
 * command events. These handlers only forward to shared code in Eyes, Origins, EyeFlight,
 * EyeDeeds, PortalRite and Fantasticore, and the class keeps no state of its own.
 */
package net.jalvoto.fantasticore.fabric;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;
import net.minecraft.class_55;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_83;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.armor.UpgradeRecipe;
import net.jalvoto.fantasticore.command.EyeCommand;
import net.jalvoto.fantasticore.command.OriginCommand;
import net.jalvoto.fantasticore.eye.EyeDeeds;
import net.jalvoto.fantasticore.eye.EyeFlight;
import net.jalvoto.fantasticore.eye.EyeLoader;
import net.jalvoto.fantasticore.eye.Eyes;
import net.jalvoto.fantasticore.network.EyeEarnedPayload;
import net.jalvoto.fantasticore.network.EyesPayload;
import net.jalvoto.fantasticore.network.Network;
import net.jalvoto.fantasticore.network.OriginChoicePayload;
import net.jalvoto.fantasticore.network.OriginsPayload;
import net.jalvoto.fantasticore.network.PickOriginPayload;
import net.jalvoto.fantasticore.network.PlayerOriginsPayload;
import net.jalvoto.fantasticore.network.SkinChoicePayload;
import net.jalvoto.fantasticore.origin.OriginItems;
import net.jalvoto.fantasticore.origin.OriginLoader;
import net.jalvoto.fantasticore.origin.Origins;
import net.jalvoto.fantasticore.rite.PortalRite;

public final class FantasticoreFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Five payloads travel from server to client and two from client to server. Each type and
        // codec is registered for its direction before any receiver for it is added below, because
        // Fabric refuses a receiver for an unregistered type.
        PayloadTypeRegistry.playS2C().register(EyesPayload.TYPE, EyesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EyeEarnedPayload.TYPE, EyeEarnedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OriginsPayload.TYPE, OriginsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerOriginsPayload.TYPE, PlayerOriginsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OriginChoicePayload.TYPE, OriginChoicePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PickOriginPayload.TYPE, PickOriginPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SkinChoicePayload.TYPE, SkinChoicePayload.CODEC);
        // Receivers run on the network thread, so the work goes through the server's execute to
        // run on the server thread before it touches player or origin state.
        ServerPlayNetworking.registerGlobalReceiver(PickOriginPayload.TYPE,
                (payload, context) -> context.server().execute(
                        () -> pick(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(SkinChoicePayload.TYPE,
                (payload, context) -> context.server().execute(
                        () -> Origins.setSkin(context.player(), payload.choice())));
        // Hands Fabric's send method to Network as its way of delivering payloads to a player.
        Network.sender(ServerPlayNetworking::send);

        // Registers the upgrade recipe's serializer and a newly created orb item under their ids.
        // The creative tab below adds whatever OriginItems.orb() returns.
        class_2378.method_10230(class_7923.field_41189, UpgradeRecipe.ID, UpgradeRecipe.SERIALIZER);
        class_2378.method_10230(class_7923.field_41178, OriginItems.ORB_ID, OriginItems.createOrb());

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> entries.method_45421(OriginItems.orb()));

        LootTableEvents.MODIFY.register((key, table, source, registries) -> {
            // Only the table whose key equals OriginItems.ANCIENT_CITY_CHEST is changed. It gains
            // one extra pool whose single entry is OriginItems.ANCIENT_CITY, added alongside the
            // table's own pools.
            if (key.equals(OriginItems.ANCIENT_CITY_CHEST)) {
                table.method_336(class_55.method_347()
                        .method_351(class_83.method_428(OriginItems.ANCIENT_CITY)));
            }
        });

        // Built-in resource pack, always enabled.
        FabricLoader.getInstance().getModContainer("fantasticore")
                .ifPresent(container -> ResourceManagerHelper.registerBuiltinResourcePack(
                        Fantasticore.id("fantasy_mc"), container,
                        class_2561.method_43470("Fantasy MC"),
                        ResourcePackActivationType.ALWAYS_ENABLED));

        // Both loaders go through named so that Fabric gets an id for each one. A single shared
        // instance handles every reload.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(
                named(EyeLoader.ID, EyeLoader.INSTANCE));
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(
                named(OriginLoader.ID, OriginLoader.INSTANCE));

        // A joining player is first sent the eye data and then passed to Origins.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            Eyes.sendTo(handler.method_32311());
            Origins.joined(handler.method_32311());
        });
        // After each data pack reload, the eye data is sent to every player and Origins is told of
        // the reload. The success flag is not checked.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> {
            Eyes.sendToAll(server);
            Origins.reloaded(server);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            EyeFlight.leaving(handler.method_32311());
            Origins.left(handler.method_32311());
        });
        // Only the new player object is passed on, because after a respawn it is the one that
        // stands for the player.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                Origins.respawned(newPlayer));
        // The rite's result becomes the callback's result, so it decides whether the block use
        // carries on to other handlers.
        UseBlockCallback.EVENT.register((player, level, hand, hit) ->
                PortalRite.onUse(player, level, hand, hit));
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
                EyeDeeds.died(entity));
        // Each server tick end and the server's shutdown are forwarded to Fantasticore.
        ServerTickEvents.END_SERVER_TICK.register(Fantasticore::tick);
        ServerLifecycleEvents.SERVER_STOPPING.register(Fantasticore::stopping);
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) -> {
            EyeCommand.register(dispatcher);
            OriginCommand.register(dispatcher);
        });
    }

    /** The player picked an origin — or cancelled the choice. */
    private static void pick(class_3222 player, PickOriginPayload payload) {
        // An empty origin in the payload means the client closed the choice without picking.
        if (payload.origin().isPresent())
            Origins.picked(player, payload.origin().get());
        else
            Origins.cancelled(player);
    }

    /** Wraps a shared reload listener so Fabric knows it by the given id. */
    private static IdentifiableResourceReloadListener named(class_2960 id, class_3302 delegate) {
        return new IdentifiableResourceReloadListener() {
            @Override
            public class_2960 getFabricId() {
                return id;
            }

            @Override
            public CompletableFuture<Void> method_25931(class_3302.class_4045 barrier, class_3300 manager,
                                                        class_3695 prepareProfiler, class_3695 applyProfiler,
                                                        Executor prepareExecutor, Executor applyExecutor) {
                // All six arguments are passed on unchanged, so the wrapped listener prepares and
                // applies exactly as if it had been registered directly.
                return delegate.method_25931(barrier, manager, prepareProfiler, applyProfiler,
                        prepareExecutor, applyExecutor);
            }
        };
    }
}
