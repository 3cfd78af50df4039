// Stand-in for Minecraft's ResourceFinder (intermediary class_7654): files of one extension under one folder,
// and the conversion between file ids and resource ids.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_7654 {
    private final String directoryName;
    private final String fileExtension;

    public class_7654(String directoryName, String fileExtension) {
        this.directoryName = directoryName;
        this.fileExtension = fileExtension;
    }

    /** json(directory). */
    public static class_7654 method_45114(String directoryName) {
        return new class_7654(directoryName, ".json");
    }

    /** toResourcePath(id): "dir/path.ext". */
    public class_2960 method_45112(class_2960 id) {
        return id.method_45136(directoryName + "/" + id.method_12832() + fileExtension);
    }

    /** toResourceId(path): strips the folder and extension. */
    public class_2960 method_45115(class_2960 path) {
        String p = path.method_12832();
        return path.method_45136(p.substring(directoryName.length() + 1, p.length() - fileExtension.length()));
    }

    /** findResources(manager). */
    public Map<class_2960, class_3298> method_45113(class_3300 manager) {
        return new TreeMap<>(manager.method_14488(directoryName, id -> id.method_12832().endsWith(fileExtension)));
    }

    /** findAllResources(manager). */
    public Map<class_2960, List<class_3298>> method_45116(class_3300 manager) {
        return new TreeMap<>(manager.method_41265(directoryName, id -> id.method_12832().endsWith(fileExtension)));
    }
}
