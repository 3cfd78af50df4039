// Stand-in for Mojang's DataFixerUpper Encoder: writes a value into some DynamicOps format.
package com.mojang.serialization;

public interface Encoder<A> {
    /** Writes input over prefix (ops.empty() when nothing was written yet). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}
