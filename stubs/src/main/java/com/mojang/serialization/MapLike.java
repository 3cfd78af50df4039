// Stand-in for Mojang's DataFixerUpper MapLike: read access to a map-shaped value of some DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    /** The value under key, or null when there is none. */
    T get(T key);

    T get(String key);

    Stream<Pair<T, T>> entries();

    /** Keys are looked up with equals, so the ops' key type must compare by value (as gson's JsonPrimitive does). */
    static <T> MapLike<T> forMap(Map<T, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            @Override
            public T get(T key) {
                return map.get(key);
            }

            @Override
            public T get(String key) {
                return map.get(ops.createString(key));
            }

            @Override
            public Stream<Pair<T, T>> entries() {
                return map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()));
            }

            @Override
            public String toString() {
                return "MapLike" + map;
            }
        };
    }
}
