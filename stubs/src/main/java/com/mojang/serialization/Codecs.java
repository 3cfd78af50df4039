// Part of the stand-in for Mojang's DataFixerUpper codecs: the primitive, list, map, either, range and lazy codecs behind Codec.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

final class Codecs {
    private Codecs() {
    }

    /** A codec of one kind of primitive value. */
    abstract static class Primitive<A> implements Codec<A> {
        private final String name;

        Primitive(String name) {
            this.name = name;
        }

        abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

        abstract <T> T write(DynamicOps<T> ops, A value);

        @Override
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(a -> Pair.of(a, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, write(ops, input));
        }

        @Override
        public String toString() {
            return name;
        }
    }

    static final Codec<Boolean> BOOL = new Primitive<>("Bool") {
        <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
    };
    static final Codec<Byte> BYTE = new Primitive<>("Byte") {
        <T> DataResult<Byte> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::byteValue); }
        <T> T write(DynamicOps<T> ops, Byte value) { return ops.createByte(value); }
    };
    static final Codec<Short> SHORT = new Primitive<>("Short") {
        <T> DataResult<Short> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::shortValue); }
        <T> T write(DynamicOps<T> ops, Short value) { return ops.createShort(value); }
    };
    static final Codec<Integer> INT = new Primitive<>("Int") {
        <T> DataResult<Integer> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
        <T> T write(DynamicOps<T> ops, Integer value) { return ops.createInt(value); }
    };
    static final Codec<Long> LONG = new Primitive<>("Long") {
        <T> DataResult<Long> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
        <T> T write(DynamicOps<T> ops, Long value) { return ops.createLong(value); }
    };
    static final Codec<Float> FLOAT = new Primitive<>("Float") {
        <T> DataResult<Float> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
        <T> T write(DynamicOps<T> ops, Float value) { return ops.createFloat(value); }
    };
    static final Codec<Double> DOUBLE = new Primitive<>("Double") {
        <T> DataResult<Double> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::doubleValue); }
        <T> T write(DynamicOps<T> ops, Double value) { return ops.createDouble(value); }
    };
    static final Codec<String> STRING = new Primitive<>("String") {
        <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
    };

    static <N extends Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
    }

    private static Supplier<String> join(Supplier<String> errors, Supplier<String> more) {
        return errors == null ? more : DataResult.join(errors, more);
    }

    /** Bad elements are left out of the partial list and reported together. */
    static <E> Codec<List<E>> list(Codec<E> element, int min, int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(items -> {
                    List<E> read = new ArrayList<>();
                    Supplier<String> errors = null;
                    for (T item : (Iterable<T>) items::iterator) {
                        DataResult<E> one = element.parse(ops, item);
                        if (one.isError()) errors = join(errors, one.error().get().messageSupplier());
                        if (one.hasResultOrPartial()) read.add(one.getPartialOrThrow());
                    }
                    List<E> list = Collections.unmodifiableList(read);
                    if (errors == null && (list.size() < min || list.size() > max)) {
                        int size = list.size();
                        return DataResult.error(() -> "List must have between " + min + " and " + max + " elements, has " + size);
                    }
                    Pair<List<E>, T> pair = Pair.of(list, ops.empty());
                    return errors == null ? DataResult.success(pair) : DataResult.error(errors, pair);
                });
            }

            @Override
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> written = new ArrayList<>();
                Supplier<String> errors = null;
                for (E e : input) {
                    DataResult<T> one = element.encodeStart(ops, e);
                    if (one.isError()) errors = join(errors, one.error().get().messageSupplier());
                    if (one.hasResultOrPartial()) written.add(one.getPartialOrThrow());
                }
                DataResult<T> list = ops.mergeToPrimitive(prefix, ops.createList(written.stream()));
                return errors == null ? list : DataResult.error(errors, list.getPartialOrThrow());
            }

            @Override
            public String toString() {
                return "List[" + element + "]";
            }
        };
    }

    /** Bad entries are left out of the partial map and reported together. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> read = new LinkedHashMap<>();
                    Supplier<String> errors = null;
                    for (Pair<T, T> entry : (Iterable<Pair<T, T>>) entries::iterator) {
                        DataResult<K> key = keyCodec.parse(ops, entry.getFirst());
                        DataResult<V> value = elementCodec.parse(ops, entry.getSecond());
                        if (key.isError()) errors = join(errors, key.error().get().messageSupplier());
                        if (value.isError()) errors = join(errors, value.error().get().messageSupplier());
                        if (key.hasResultOrPartial() && value.hasResultOrPartial())
                            read.put(key.getPartialOrThrow(), value.getPartialOrThrow());
                    }
                    Pair<Map<K, V>, T> pair = Pair.of(Collections.unmodifiableMap(read), ops.empty());
                    return errors == null ? DataResult.success(pair) : DataResult.error(errors, pair);
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<T, T> written = new LinkedHashMap<>();
                Supplier<String> errors = null;
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<T> key = keyCodec.encodeStart(ops, entry.getKey());
                    DataResult<T> value = elementCodec.encodeStart(ops, entry.getValue());
                    if (key.isError()) errors = join(errors, key.error().get().messageSupplier());
                    if (value.isError()) errors = join(errors, value.error().get().messageSupplier());
                    if (key.hasResultOrPartial() && value.hasResultOrPartial())
                        written.put(key.getPartialOrThrow(), value.getPartialOrThrow());
                }
                DataResult<T> map = ops.mergeToMap(prefix, written);
                if (errors == null) return map;
                Supplier<String> all = map.isSuccess() ? errors : DataResult.join(errors, map.error().get().messageSupplier());
                return map.hasResultOrPartial() ? DataResult.error(all, map.getPartialOrThrow()) : DataResult.error(all);
            }

            @Override
            public String toString() {
                return "UnboundedMap[" + keyCodec + " -> " + elementCodec + "]";
            }
        };
    }

    /** When neither side reads, the error keeps the first side's partial, else the second's. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (left.isSuccess()) return left;
                DataResult<Pair<Either<F, S>, T>> right = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                if (right.isSuccess()) return right;
                Supplier<String> both = DataResult.join(left.error().get().messageSupplier(), right.error().get().messageSupplier());
                Supplier<String> message = () -> "Fits neither form: " + both.get();
                if (left.hasResultOrPartial()) return DataResult.error(message, left.getPartialOrThrow());
                if (right.hasResultOrPartial()) return DataResult.error(message, right.getPartialOrThrow());
                return DataResult.error(message);
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }

            @Override
            public String toString() {
                return "Either[" + first + ", " + second + "]";
            }
        };
    }

    /** Delegates to a codec made on first use (for codecs that refer to one another). */
    static <A> Codec<A> lazy(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> made;

            private Codec<A> get() {
                if (made == null) made = supplier.get();
                return made;
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get().decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return get().encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return "Lazy[" + supplier + "]";
            }
        };
    }

    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        List<Codec<A>> holder = new ArrayList<>(1);
        Codec<A> self = new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return holder.getFirst().decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return holder.getFirst().encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return "Recursive[" + name + "]";
            }
        };
        // Here wrapped runs once, right when the codec is made. DataFixerUpper's recursive codec
        // waits until first use to call it. So wrapped must not decode or encode through self
        // while it builds, because the holder is still empty then.
        holder.add(wrapped.apply(self));
        return self;
    }
}
