package net.jalvoto.rpgerrands.fabric;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.errand.ErrandLoader;
import net.jalvoto.rpgerrands.errand.ErrandMarks;
import net.jalvoto.rpgerrands.errand.Errands;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/**
 * Fabric entrypoint. Wires the loader, the tally and the lifecycle into Fabric's events.
 */
public final class RpgErrandsFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        RpgErrands.init();

        // Just the one packet: the server sends a client its errand markers.
        PayloadTypeRegistry.playS2C().register(ErrandMarksPayload.ID, ErrandMarksPayload.CODEC);

        ResourceManagerHelper.get(class_3264.field_14190)
                .registerReloadListener(named(ErrandLoader.ID, Errands.loader()));

        // Report dormant errands once the server is up and after each successful data pack reload.
        ServerLifecycleEvents.SERVER_STARTED.register(s -> Errands.reportDormant());
        // A failed reload reports nothing.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((s, manager, success) -> {
            if (success) {
                Errands.reportDormant();
            }
        });

        // A kill by a player counts toward their errands.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Only kills with a player as attacker count; any other attacker, or none, fails the
            // instanceof check.
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player) {
                Errands.tally(player, entity);
            }
        });

        // Markers are updated every tick and dropped with the player or the server.
        ServerTickEvents.END_SERVER_TICK.register(ErrandMarks::tick);
        // Drops that player's markers so they do not outlive the connection.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ErrandMarks.forget(handler.method_32311()));
        // Clears all markers so nothing carries over into the next server started in the same
        // process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> ErrandMarks.clear());
    }

    /**
     * Fabric's {@code registerReloadListener} wants a listener with an id attached.
     */
    private static IdentifiableResourceReloadListener named(
            final class_2960 id,
            final class_3302 delegate
    ) {
        // Only adds the id; the reload itself is passed on unchanged.
        return new IdentifiableResourceReloadListener() {

            @Override
            public class_2960 getFabricId() {
                return id;
            }

            @Override
            public CompletableFuture<Void> method_25931(
                    class_3302.class_4045 barrier,
                    class_3300 manager,
                    class_3695 prepareProfiler,
                    class_3695 applyProfiler,
                    Executor prepareExecutor,
                    Executor applyExecutor
            ) {
                // Every argument is forwarded in its original order, so the delegate sees exactly
                // what Fabric gave.
                return delegate.method_25931(barrier, manager, prepareProfiler, applyProfiler,
                        prepareExecutor, applyExecutor);
            }
        };
    }
}
