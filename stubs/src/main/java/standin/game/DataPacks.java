// The stand-in game's server data: each mod's data/, the mods' built-in packs and <world>/datapacks/*/data, read through the reload listeners at start and on reload.
package standin.game;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;


import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class DataPacks {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.game");

    private final Path gameDir;
    private final MinecraftServer server;
    private class_3300 manager;
    private final Loot loot = new Loot();

    DataPacks(Path gameDir, MinecraftServer server) {
        this.gameDir = gameDir;
        this.server = server;
    }

    /** At start: the packs are read and every listener runs once. */
    void load() {
        manager = open();
        apply(manager);
    }

    /** The reload verb: the same, between the reload events. */
    void reload() {
        ServerLifecycleEvents.START_DATA_PACK_RELOAD.invoker().startDataPackReload(server, manager);
        class_3300 fresh = open();
        boolean success = apply(fresh);
        manager = fresh;
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, fresh, success);
    }

    /** The packs, bottom first: the vanilla data, each mod's data/ (in mod order), the mods' built-in packs, then the world's data packs by folder name. */
    private class_3300 open() {
        List<class_3300.Pack> packs = new ArrayList<>();
        Path vanilla = class_3300.vanilla("data");
        if (vanilla != null) packs.add(new class_3300.Pack("vanilla", vanilla));
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (Path root : mod.getRootPaths()) {
                Path data = root.resolve("data");
                if (Files.isDirectory(data)) packs.add(new class_3300.Pack("mod/" + mod.getMetadata().getId(), data));
            }
        }
        // The built-in packs mods registered (all on: the stand-in has no pack screen to turn one off).
        for (ResourceManagerHelper.BuiltinPack pack : ResourceManagerHelper.builtinPacks()) {
            Path data = pack.root().resolve("data");
            if (Files.isDirectory(data)) packs.add(new class_3300.Pack("builtin/" + pack.id(), data));
        }
        Path datapacks = gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                for (Path pack : folders.sorted().toList()) {
                    if (Files.isDirectory(pack.resolve("data"))) packs.add(new class_3300.Pack("file/" + pack.getFileName(), pack.resolve("data")));
                }
            } catch (IOException e) {
                LOGGER.warn("Cannot list {}: {}", datapacks, e.toString());
            }
        }
        LOGGER.info("Data packs: {}", packs.stream().map(class_3300.Pack::name).toList());
        return class_3300.over(packs);
    }

    Loot loot() { return loot; }

    /** The client's resource packs, bottom first: each mod's assets/, the mods' built-in packs', then <world>/resourcepacks/* (all on). */
    List<class_3300.Pack> assets() {
        List<class_3300.Pack> packs = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (Path root : mod.getRootPaths()) {
                if (Files.isDirectory(root.resolve("assets"))) packs.add(new class_3300.Pack("mod/" + mod.getMetadata().getId(), root.resolve("assets")));
            }
        }
        for (ResourceManagerHelper.BuiltinPack pack : ResourceManagerHelper.builtinPacks()) {
            Path assets = pack.root().resolve("assets");
            if (Files.isDirectory(assets)) packs.add(new class_3300.Pack("builtin/" + pack.id(), assets));
        }
        Path resourcepacks = gameDir.resolve("resourcepacks");
        if (Files.isDirectory(resourcepacks)) {
            try (Stream<Path> folders = Files.list(resourcepacks)) {
                for (Path pack : folders.sorted().toList()) {
                    if (Files.isDirectory(pack.resolve("assets"))) packs.add(new class_3300.Pack("file/" + pack.getFileName(), pack.resolve("assets")));
                }
            } catch (IOException e) {
                LOGGER.warn("Cannot list {}: {}", resourcepacks, e.toString());
            }
        }
        return packs;
    }

    /** Advancements and tags first, then every server-data listener in registration order (ResourceManagerHelper's host hook); false if any failed. */
    private boolean apply(class_3300 manager) {
        class_3302.runNow(server.method_3851(), manager);
        class_3302.runNow(server.method_3772(), manager);
        loot.load(manager);
        return ResourceManagerHelper.get(class_3264.field_14190).reload(manager);
    }
}
