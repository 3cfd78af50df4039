// Stand-in for Mojang's DataFixerUpper Either: a value that is one of two types (left or right).
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Either<L, R> {
    private final L left;
    private final R right;
    private final boolean isLeft;

    private Either(L left, R right, boolean isLeft) {
        this.left = left;
        this.right = right;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null, true);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value, false);
    }

    /**
     * Both left() and right() use Optional.ofNullable, so a side holding null gives an empty
     * Optional here. DataFixerUpper uses Optional.of, which throws on null.
     */
    public Optional<L> left() {
        return isLeft ? Optional.ofNullable(left) : Optional.empty();
    }

    public Optional<R> right() {
        return isLeft ? Optional.empty() : Optional.ofNullable(right);
    }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return isLeft ? l.apply(left) : r.apply(right);
    }

    public <L2> Either<L2, R> mapLeft(Function<? super L, ? extends L2> f) {
        return isLeft ? left(f.apply(left)) : right(right);
    }

    public <R2> Either<L, R2> mapRight(Function<? super R, ? extends R2> f) {
        return isLeft ? left(left) : right(f.apply(right));
    }

    public Either<L, R> ifLeft(Consumer<? super L> action) {
        if (isLeft) action.accept(left);
        return this;
    }

    public Either<L, R> ifRight(Consumer<? super R> action) {
        if (!isLeft) action.accept(right);
        return this;
    }

    public Either<R, L> swap() {
        return isLeft ? right(left) : left(right);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> e && isLeft == e.isLeft
                && Objects.equals(left, e.left) && Objects.equals(right, e.right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isLeft, left, right);
    }

    @Override
    public String toString() {
        return isLeft ? "Left[" + left + "]" : "Right[" + right + "]";
    }
}
