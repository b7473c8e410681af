// Stand-in for Minecraft's RandomSource (intermediary class_5819): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Random;

/** A source of random numbers, backed here by {@link java.util.Random}. */
public interface class_5819 {

    /** create: a source with a random seed */
    static class_5819 method_43047() {
        return new Backed(new Random());
    }

    /** create(seed) */
    static class_5819 method_43049(long seed) {
        return new Backed(new Random(seed));
    }

    /** setSeed: the numbers that follow are those of a source created with this seed */
    void method_43052(long seed);

    /** nextInt(bound): 0 (inclusive) to bound (exclusive) */
    int method_43048(int bound);

    /** nextFloat: 0 to 1 */
    float method_43057();

    /** nextLong */
    long method_43055();

    /** nextDouble: 0 to 1 */
    double method_43058();

    /** nextBoolean */
    boolean method_43056();

    /** nextInt(origin, bound): origin (inclusive) to bound (exclusive) */
    default int method_43051(int origin, int bound) {
        if (origin >= bound) {
            throw new IllegalArgumentException("bound - origin is non positive");
        }
        return origin + method_43048(bound - origin);
    }

    /** The stand-in's one kind of random source: a {@link java.util.Random}. */
    final class Backed implements class_5819 {
        private final Random random;

        public Backed(Random random) {
            this.random = random;
        }

        @Override
        public void method_43052(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public long method_43055() {
            return random.nextLong();
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }

        @Override
        public boolean method_43056() {
            return random.nextBoolean();
        }
    }
}
