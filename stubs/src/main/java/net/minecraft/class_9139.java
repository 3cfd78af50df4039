// Stand-in for Minecraft's PacketCodec (intermediary class_9139): encodes a value to a buffer and decodes it back.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Each codec pairs an encoder with a decoder, and the combinators build new codecs by wrapping
 * existing ones. xmap converts values in both directions. Each tuple writes its fields in argument
 * order and reads them back in that same order, so the field codecs and getters must line up with
 * the parameters of the constructor function. Within this subset the methods behave as in
 * Minecraft's PacketCodec. The real interface has further combinators, dispatch among them, that
 * this stub leaves out.
 */
public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {

    /** ofStatic(encoder(buf, value), decoder). */
    static <B, V> class_9139<B, V> method_56437(class_9142<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    /** of(encoder(value, buf), decoder). */
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }

    /** unit(value): writes nothing, always reads the value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return value; }
            @Override public void encode(B buf, V written) {
                if (!written.equals(value)) throw new IllegalStateException("Can't encode '" + written + "', expected '" + value + "'");
            }
        };
    }

    /** xmap. */
    default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        class_9139<B, V> self = this;
        return new class_9139<>() {
            @Override public O decode(B buf) { return to.apply(self.decode(buf)); }
            @Override public void encode(B buf, O value) { self.encode(buf, from.apply(value)); }
        };
    }

    /** collect(resultFunction), e.g. PacketCodecs.toList(). */
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
        return function.apply(this);
    }

    /** cast to a narrower buffer type. */
    default <S extends B> class_9139<S, V> method_56430() {
        @SuppressWarnings("unchecked")
        class_9139<S, V> cast = (class_9139<S, V>) this;
        return cast;
    }

    /** tuple of one field. */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                   Function<T1, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { return to.apply(codec1.decode(buf)); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, from1.apply(value)); }
        };
    }

    /** tuple of two fields. */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                       class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                       BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                T1 a = codec1.decode(buf);
                T2 b = codec2.decode(buf);
                return to.apply(a, b);
            }
            @Override public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
            }
        };
    }

    /** tuple of three fields. */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                           class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                           class_9139<? super B, T3> codec3, Function<C, T3> from3,
                                                           Function3<T1, T2, T3, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                T1 a = codec1.decode(buf);
                T2 b = codec2.decode(buf);
                T3 c = codec3.decode(buf);
                return to.apply(a, b, c);
            }
            @Override public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
            }
        };
    }

    /** tuple of four fields. */
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                               class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                               class_9139<? super B, T3> codec3, Function<C, T3> from3,
                                                               class_9139<? super B, T4> codec4, Function<C, T4> from4,
                                                               Function4<T1, T2, T3, T4, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                T1 a = codec1.decode(buf);
                T2 b = codec2.decode(buf);
                T3 c = codec3.decode(buf);
                T4 d = codec4.decode(buf);
                return to.apply(a, b, c, d);
            }
            @Override public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
                codec4.encode(buf, from4.apply(value));
            }
        };
    }

    /** tuple of five fields. */
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            class_9139<? super B, T4> codec4, Function<C, T4> from4,
            class_9139<? super B, T5> codec5, Function<C, T5> from5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                T1 a = codec1.decode(buf);
                T2 b = codec2.decode(buf);
                T3 c = codec3.decode(buf);
                T4 d = codec4.decode(buf);
                T5 e = codec5.decode(buf);
                return to.apply(a, b, c, d, e);
            }
            @Override public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
                codec4.encode(buf, from4.apply(value));
                codec5.encode(buf, from5.apply(value));
            }
        };
    }

    /** ResultFunction: turns a codec into a codec of something built from it. */
    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
