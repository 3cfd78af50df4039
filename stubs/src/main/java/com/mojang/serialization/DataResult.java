// Stand-in for Mojang's DataFixerUpper DataResult: a success value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * An error may carry a partial value: what could still be decoded (a list without its bad elements, a record whose
 * fields all had at least a partial value). resultOrPartial hands that partial back after reporting the error.
 */
public final class DataResult<R> {
    private final boolean success;
    private final R value;                   // the result when success, else the partial (null when none)
    private final boolean hasPartial;
    private final Supplier<String> message;  // null when success

    private DataResult(boolean success, R value, boolean hasPartial, Supplier<String> message) {
        this.success = success;
        this.value = value;
        this.hasPartial = hasPartial;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(true, value, false, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(false, null, false, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(false, partial, true, message);
    }

    /** What an error reports: its message and the partial value, if any. */
    public static final class Error<R> {
        private final Supplier<String> message;
        private final Optional<R> partial;

        Error(Supplier<String> message, Optional<R> partial) {
            this.message = message;
            this.partial = partial;
        }

        public String message() {
            return message.get();
        }

        public Supplier<String> messageSupplier() {
            return message;
        }

        public Optional<R> partialValue() {
            return partial;
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "'" + partial.map(p -> ": " + p).orElse("") + "]";
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public boolean hasResultOrPartial() {
        return success || hasPartial;
    }

    public Optional<R> result() {
        return success ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return success ? Optional.empty()
                : Optional.of(new Error<>(message, hasPartial ? Optional.ofNullable(value) : Optional.empty()));
    }

    public Optional<R> resultOrPartial() {
        return hasResultOrPartial() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!success) onError.accept(message.get());
        return resultOrPartial();
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (!success) throw exception.apply(message.get());
        return value;
    }

    public R getPartialOrThrow() {
        if (!hasResultOrPartial()) throw new IllegalStateException(message.get());
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        if (success) return success(f.apply(value));
        return hasPartial ? error(message, f.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<? extends U>> f) {
        if (success) return narrow(f.apply(value));
        if (!hasPartial) return error(message);
        DataResult<? extends U> next = f.apply(value);
        Supplier<String> joined = next.success ? message : join(message, next.message);
        return next.hasResultOrPartial() ? error(joined, next.value) : error(joined);
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        if (success) return this;
        Supplier<String> old = message;
        return new DataResult<>(false, value, hasPartial, () -> f.apply(old.get()));
    }

    /** Turns an error with a partial into a success of that partial, reporting the message. */
    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (success) return this;
        onError.accept(message.get());
        return hasPartial ? success(value) : this;
    }

    public DataResult<R> setPartial(R partial) {
        return success ? this : error(message, partial);
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (success) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        error().ifPresent(action);
        return this;
    }

    @SuppressWarnings("unchecked")
    public static <R> DataResult<R> narrow(DataResult<? extends R> result) {
        return (DataResult<R>) result;
    }

    /** Two messages as one, "first; second". */
    public static Supplier<String> join(Supplier<String> first, Supplier<String> second) {
        return () -> first.get() + "; " + second.get();
    }

    @Override
    public String toString() {
        return success ? "DataResult.Success[" + value + "]" : error().get().toString();
    }
}
