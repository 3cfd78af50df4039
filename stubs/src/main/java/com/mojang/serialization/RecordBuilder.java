// Stand-in for Mojang's DataFixerUpper RecordBuilder: collects the fields a MapCodec writes, then builds the map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    /** Keeps result's error (if any) to report from build. */
    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    /** Merges the fields into prefix (ops.empty() for a fresh map); an error if any field failed. */
    DataResult<T> build(T prefix);

    /** The plain builder every DynamicOps gets by default: an ordered map plus the errors met on the way. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        private Supplier<String> errors;

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        @Override
        public RecordBuilder<T> add(T key, T value) {
            entries.put(key, value);
            return this;
        }

        @Override
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            withErrorsFrom(value);
            value.resultOrPartial().ifPresent(v -> entries.put(key, v));
            return this;
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> errors = errors == null ? e.messageSupplier() : DataResult.join(errors, e.messageSupplier()));
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            DataResult<T> built = ops.mergeToMap(prefix, entries);
            if (errors == null) return built;
            Supplier<String> all = built.isSuccess() ? errors : DataResult.join(errors, built.error().get().messageSupplier());
            return built.hasResultOrPartial() ? DataResult.error(all, built.resultOrPartial().get()) : DataResult.error(all);
        }
    }
}
