// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named string values (the only kind the project stores).
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.serialization.Codec;

public final class class_2487 {
    /** Written as a JSON object of strings. */
    public static final Codec<class_2487> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING)
            .xmap(map -> { class_2487 nbt = new class_2487(); nbt.values.putAll(map); return nbt; }, nbt -> nbt.values);

    private final Map<String, String> values = new TreeMap<>();

    /** putString. */
    public void method_10582(String key, String value) { values.put(key, value); }

    /** getString: "" when absent. */
    public String method_10558(String key) { return values.getOrDefault(key, ""); }

    /** contains. */
    public boolean method_10545(String key) { return values.containsKey(key); }

    /** copy. */
    public class_2487 method_10553() { class_2487 copy = new class_2487(); copy.values.putAll(values); return copy; }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof class_2487 n && n.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
