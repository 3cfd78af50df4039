// Stand-in for Fabric Loader's FabricLoader: game folders, loaded mods and their entrypoints.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return HostedLoader.INSTANCE;
    }

    Path getGameDir();

    /** gameDir/config, created when asked for. */
    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);

    Collection<ModContainer> getAllMods();

    boolean isModLoaded(String id);

    /** One instance per listed class (shared across keys), made through the context class loader, in mod order. */
    <T> List<T> getEntrypoints(String key, Class<T> type);
}
