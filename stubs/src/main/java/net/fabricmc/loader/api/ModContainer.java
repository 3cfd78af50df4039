// Stand-in for Fabric Loader's ModContainer: one loaded mod and the folder or jar it came from.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();

    List<Path> getRootPaths();

    /** The file or folder at this path (slash-separated, relative to the mod root), if it exists. */
    Optional<Path> findPath(String file);
}
