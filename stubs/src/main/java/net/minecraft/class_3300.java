// Stand-in for Minecraft's ResourceManager (intermediary class_3300): finds files across packs; for server data
// each pack is a "data" folder holding <namespace>/<path> files. Later packs override earlier ones.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface class_3300 {
    /** getResource(id): from the top-most pack that has it. */
    Optional<class_3298> method_14486(class_2960 id);

    /** getAllResources(id): from every pack that has it, bottom pack first. */
    List<class_3298> method_14489(class_2960 id);

    /** findResources(startingPath, filter): file id → resource of the top-most pack. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);

    /** findAllResources(startingPath, filter): file id → resources of every pack, bottom pack first. */
    Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate);

    /** getAllNamespaces. */
    Set<String> method_14487();

    /** Host: a manager over pack roots (each a folder like <mod>/data or <world>/datapacks/x/data), bottom first. */
    static class_3300 over(List<Pack> packs) {
        return new Packs(packs);
    }

    /**
     * Host: the stand-in's own vanilla files (standin/vanilla/FOLDER among the stand-ins' resources: the vanilla tags, tables and
     * language lines the project names), in a folder or a jar; null when absent.
     */
    static java.nio.file.Path vanilla(String folder) {
        java.net.URL url = class_3300.class.getResource("/standin/vanilla/" + folder);
        if (url == null) return null;
        try {
            java.net.URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    java.nio.file.FileSystems.newFileSystem(uri, java.util.Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException open) {
                    // opened before
                }
            }
            return java.nio.file.Path.of(uri);
        } catch (java.net.URISyntaxException | java.io.IOException e) {
            org.slf4j.LoggerFactory.getLogger("ResourceManager").warn("Cannot open the vanilla {}: {}", folder, e.toString());
            return null;
        }
    }

    /** Host: one pack: a name and the folder holding its namespaces. */
    record Pack(String name, Path root) {
    }

    /** The folder-backed manager. */
    final class Packs implements class_3300 {
        private final List<Pack> packs;

        Packs(List<Pack> packs) {
            this.packs = List.copyOf(packs);
        }

        public List<Pack> packs() {
            return packs;
        }

        private static Path file(Pack pack, class_2960 id) {
            return pack.root().resolve(id.method_12836()).resolve(id.method_12832());
        }

        @Override
        public Optional<class_3298> method_14486(class_2960 id) {
            for (int i = packs.size() - 1; i >= 0; i--) {
                Path path = file(packs.get(i), id);
                if (Files.isRegularFile(path)) return Optional.of(new class_3298(packs.get(i).name(), path));
            }
            return Optional.empty();
        }

        @Override
        public List<class_3298> method_14489(class_2960 id) {
            List<class_3298> out = new ArrayList<>();
            for (Pack pack : packs) {
                Path path = file(pack, id);
                if (Files.isRegularFile(path)) out.add(new class_3298(pack.name(), path));
            }
            return out;
        }

        @Override
        public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> filter) {
            Map<class_2960, class_3298> out = new TreeMap<>();
            method_41265(startingPath, filter).forEach((id, list) -> out.put(id, list.getLast()));
            return out;
        }

        @Override
        public Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> filter) {
            Map<class_2960, List<class_3298>> out = new TreeMap<>();
            for (Pack pack : packs) {
                for (String namespace : namespaces(pack)) {
                    Path nsRoot = pack.root().resolve(namespace);
                    Path start = nsRoot.resolve(startingPath);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> walk = Files.walk(start)) {
                        for (Path path : walk.filter(Files::isRegularFile).sorted().toList()) {
                            String relative = nsRoot.relativize(path).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_43902(namespace, relative);
                            if (id == null || !filter.test(id)) continue;
                            out.computeIfAbsent(id, k -> new ArrayList<>()).add(new class_3298(pack.name(), path));
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            return out;
        }

        @Override
        public Set<String> method_14487() {
            Set<String> out = new LinkedHashSet<>();
            for (Pack pack : packs) out.addAll(namespaces(pack));
            return out;
        }

        private static List<String> namespaces(Pack pack) {
            if (!Files.isDirectory(pack.root())) return List.of();
            try (Stream<Path> list = Files.list(pack.root())) {
                return list.filter(Files::isDirectory)
                        .map(p -> p.getFileName().toString().replace("/", ""))
                        .filter(class_2960::isNamespaceValid)
                        .sorted()
                        .toList();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
