// Stand-in for FML's mod loading: constructs each @Mod class with its mod bus and container, posts the mod-bus
// registration events, and posts NeoForge's game events at the stand-in game's hook points (its Fabric API events).
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1269;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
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
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader implements ModInitializer {
    private static final Map<String, List<String>> MODS = new LinkedHashMap<>();
    private static boolean loaded;

    /** Host hook: one NeoForge mod and its @Mod classes, in discovery order. */
    public static void addMod(String id, List<String> modClasses) {
        MODS.put(id, List.copyOf(modClasses));
    }

    /** The stand-in game's loader runs this as each NeoForge mod's main entrypoint; the mods load on the first call. */
    @Override
    public void onInitialize() {
        if (loaded) return;
        loaded = true;
        // The bus logs through Log4j's API; its own simple logger does, instead of a missing Log4j backend.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        List<ModContainer> containers = new ArrayList<>();
        MODS.forEach((id, classes) -> {
            ModContainer container = new ModContainer(id, BusBuilder.builder().build());
            for (String name : classes) construct(name, container);
            containers.add(container);
        });
        // A single RegisterEvent goes to each mod bus; NeoForge fires one RegisterEvent for each
        // registry.
        for (ModContainer container : containers) container.getEventBus().post(new RegisterEvent());
        for (ModContainer container : containers) container.getEventBus().post(new RegisterPayloadHandlersEvent());
        postGameEvents(NeoForge.EVENT_BUS);
    }

    /** Calls the class's constructor, handing it the mod bus and the container where its parameters ask for them. */
    private static void construct(String name, ModContainer container) {
        try {
            Constructor<?> constructor = Class.forName(name, true, Thread.currentThread().getContextClassLoader())
                    .getConstructors()[0];
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            // Only IEventBus and ModContainer parameters are filled; NeoForge's FML can also pass
            // a Dist, which here ends in the IllegalStateException.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (types[i] == ModContainer.class) args[i] = container;
                else throw new IllegalStateException("Mod " + container.getModId() + ": cannot supply a " + types[i].getName());
            }
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException("Mod " + container.getModId() + ": constructing " + name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + container.getModId() + ": cannot construct " + name, e);
        }
    }

    private static void postGameEvents(IEventBus game) {
        List<class_3302> reloaders = game.post(new AddReloadListenerEvent()).getListeners();
        for (int i = 0; i < reloaders.size(); i++) {
            class_3302 reloader = reloaders.get(i);
            class_2960 id = class_2960.method_60655("neoforge", "reload_listener_" + i);
            ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new IdentifiableResourceReloadListener() {
                @Override
                public class_2960 getFabricId() {
                    return id;
                }

                @Override
                public CompletableFuture<Void> method_25931(class_3302.class_4045 synchronizer, class_3300 manager,
                        class_3695 prepareProfiler, class_3695 applyProfiler, Executor prepareExecutor, Executor applyExecutor) {
                    return reloader.method_25931(synchronizer, manager, prepareProfiler, applyProfiler, prepareExecutor,
                            applyExecutor);
                }
            });
        }
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, environment) ->
                game.post(new RegisterCommandsEvent(dispatcher)));
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            var event = game.post(new PlayerInteractEvent.EntityInteract(player, hand, level, entity));
            return event.isCanceled() ? event.getCancellationResult() : class_1269.field_5811;
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                game.post(new OnDatapackSyncEvent(server.method_3760(), handler.method_32311())));
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) ->
                game.post(new OnDatapackSyncEvent(server.method_3760(), null)));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                game.post(new PlayerEvent.PlayerLoggedOutEvent(handler.method_32311())));
        // The event is posted after the death has already happened, so cancelling it has no effect
        // here; in NeoForge, cancelling LivingDeathEvent keeps the entity alive.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> game.post(new LivingDeathEvent(entity)));
        ServerTickEvents.END_SERVER_TICK.register(server -> game.post(new ServerTickEvent.Post(server)));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> game.post(new ServerStoppedEvent()));
        ClientTickEvents.END_CLIENT_TICK.register(client -> game.post(new ClientTickEvent.Post()));
        WorldRenderEvents.AFTER_ENTITIES.register(context -> game.post(new RenderLevelStageEvent(
                RenderLevelStageEvent.Stage.AFTER_ENTITIES, context.matrixStack(), context.camera())));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                game.post(new ClientPlayerNetworkEvent.LoggingOut()));
    }
}
