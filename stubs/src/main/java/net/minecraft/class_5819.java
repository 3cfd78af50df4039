// Stand-in for Minecraft's Random (intermediary class_5819): a seeded random source.
package net.minecraft;

public interface class_5819 {
    /** nextInt(bound). */
    int method_43048(int bound);

    /** nextInt(). */
    int method_43054();

    /** nextLong. */
    long method_43055();

    /** nextBoolean. */
    boolean method_43056();

    /** nextFloat. */
    float method_43057();

    /** nextDouble. */
    double method_43058();

    /** nextGaussian. */
    double method_43059();

    /** setSeed. */
    void method_43052(long seed);

    /** nextBetween(min, max), both inclusive. */
    default int method_39332(int min, int max) {
        return min + method_43048(max - min + 1);
    }

    /** create(). */
    static class_5819 method_43047() {
        // Backed by java.util.Random, which allows use from several threads; the game's default
        // source throws when it detects concurrent use.
        return new Wrapped(new java.util.Random());
    }

    /** create(seed). */
    static class_5819 method_43049(long seed) {
        return new Wrapped(new java.util.Random(seed));
    }

    /** The stand-in's implementation over java.util.Random. */
    final class Wrapped implements class_5819 {
        private final java.util.Random random;

        Wrapped(java.util.Random random) {
            this.random = random;
        }

        @Override public int method_43048(int bound) { return random.nextInt(bound); }
        @Override public int method_43054() { return random.nextInt(); }
        @Override public long method_43055() { return random.nextLong(); }
        @Override public boolean method_43056() { return random.nextBoolean(); }
        @Override public float method_43057() { return random.nextFloat(); }
        @Override public double method_43058() { return random.nextDouble(); }
        @Override public double method_43059() { return random.nextGaussian(); }
        @Override public void method_43052(long seed) { random.setSeed(seed); }
    }
}
