// Stand-in for Minecraft's Identifier (intermediary class_2960): namespace:path ids.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;

public final class class_2960 implements Comparable<class_2960> {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    public static final Codec<class_2960> field_25139 =
            Codec.STRING.comapFlatMap(class_2960::method_29186, class_2960::toString);

    public static final class_9139<ByteBuf, class_2960> field_48267 =
            class_9135.field_48554.method_56432(class_2960::method_60654, class_2960::toString);

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path); throws class_151 when either part is invalid. */
    public static class_2960 method_60655(String namespace, String path) {
        if (!isNamespaceValid(namespace)) {
            throw new class_151("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!isPathValid(path)) {
            throw new class_151("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    /** ofVanilla(path). */
    public static class_2960 method_60656(String path) {
        return method_60655(DEFAULT_NAMESPACE, path);
    }

    /** of("ns:path") or of("path") in the default namespace; throws class_151 when invalid. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) return method_60655(DEFAULT_NAMESPACE, id);
        String namespace = colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
        return method_60655(namespace, id.substring(colon + 1));
    }

    /** tryParse: null when invalid. */
    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (class_151 e) {
            return null;
        }
    }

    /** tryParse(namespace, path): null when invalid. */
    public static class_2960 method_43902(String namespace, String path) {
        return isNamespaceValid(namespace) && isPathValid(path) ? new class_2960(namespace, path) : null;
    }

    /** validate: a DataResult instead of an exception. */
    public static DataResult<class_2960> method_29186(String id) {
        try {
            return DataResult.success(method_60654(id));
        } catch (class_151 e) {
            return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
        }
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    /** withPath(path). */
    public class_2960 method_45136(String newPath) {
        return method_60655(namespace, newPath);
    }

    /** withPath(function). */
    public class_2960 method_45134(java.util.function.UnaryOperator<String> f) {
        return method_45136(f.apply(path));
    }

    /** withPrefixedPath. */
    public class_2960 method_45138(String prefix) {
        return method_45136(prefix + path);
    }

    /** withSuffixedPath. */
    public class_2960 method_48331(String suffix) {
        return method_45136(path + suffix);
    }

    /** toTranslationKey(prefix): "prefix.ns.path". */
    public String method_42093(String prefix) {
        // This stub turns each '/' in the path into '.', unlike Minecraft's
        // toTranslationKey(prefix), which keeps the path as it is; for minecraft:item/foo under
        // prefix "block" this gives "block.minecraft.item.foo".
        return prefix + "." + namespace + "." + path.replace('/', '.');
    }

    public static boolean isNamespaceValid(String namespace) {
        // An empty namespace is rejected here, so method_60655("", "x") throws class_151, whereas
        // Minecraft's check accepts an empty namespace.
        if (namespace.isEmpty()) return false;
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static boolean isPathValid(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(class_2960 other) {
        int c = path.compareTo(other.path);
        return c != 0 ? c : namespace.compareTo(other.namespace);
    }
}
