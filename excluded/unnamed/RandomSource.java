/*
 * Draws random ints and longs through a few abstract primitives, and builds nextLong(from, until)
 * on them to pick a uniform value in a half-open range. The nested Default sends each call to one
 * shared source, created when the class initializes, so callers can use RandomSource.Default
 * without their own instance.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
    public static final Default Default = new Default(null);
    /**
     * Created once during class initialization; Default reads it on every call instead of keeping
     * a copy.
     */
    private static final RandomSource defaultSource = RandomFactory.INSTANCE.createDefault();

    public static final RandomSource getDefaultSource() {
        return defaultSource;
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt(int until);

    public abstract int nextIntRaw();

    public abstract long nextLongRaw();

    public long nextLong(long from, long until) {
        RangeChecks.checkRange(from, until);
        long n = until - from;
        long result;
        // n <= 0 means until - from overflowed a long, so raw longs are drawn until one falls
        // inside [from, until).
        if (n <= 0L) {
            long v;
            do {
                v = this.nextLongRaw();
                result = v;
            } while(from > v || v >= until);

            return result;
        } else {
            // A power of two has exactly one set bit, so -n & n gives back n itself; for n = 8, -8
            // & 8 is 8.
            if ((-n & n) == n) {
                // power-of-two range: take exactly log2(n) random bits
                int nLow = (int)n;
                int nHigh = (int)(n >>> 32);
                // nHigh == 1 means n is 2^32, so one raw int masked to 32 bits fills it.
                result = nLow != 0 ? (long)this.nextBits(RangeChecks.log2(nLow)) & 4294967295L : (nHigh == 1 ? (long)this.nextIntRaw() & 4294967295L : ((long)this.nextBits(RangeChecks.log2(nHigh)) << 32) + ((long)this.nextIntRaw() & 4294967295L));
            } else {
                long v;
                long bits;
                // Draws are rejected so v stays uniform: bits - v is the start of the n-wide block
                // that holds bits, and adding n - 1 turns negative only when that block runs past
                // Long.MAX_VALUE.
                do {
                    // Shifting by 1 keeps bits non-negative.
                    bits = this.nextLongRaw() >>> 1;
                    v = bits % n;
                } while(bits - v + (n - 1L) < 0L);

                result = v;
            }

            // Shifts the offset from [0, n) back into [from, until).
            return from + result;
        }
    }

    /**
     * Every call delegates to the shared default source.
     */
    public static final class Default extends RandomSource implements Serializable {
        /**
         * Forwards to the private constructor; Default keeps no state, so every instance behaves
         * the same.
         */
        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextInt(int until) {
            return RandomSource.getDefaultSource().nextInt(until);
        }

        @Override
        public int nextIntRaw() {
            return RandomSource.getDefaultSource().nextIntRaw();
        }

        @Override
        public int nextBits(int bitCount) {
            return RandomSource.getDefaultSource().nextBits(bitCount);
        }

        @Override
        public long nextLongRaw() {
            return RandomSource.getDefaultSource().nextLongRaw();
        }

        @Override
        public long nextLong(long from, long until) {
            return RandomSource.getDefaultSource().nextLong(from, until);
        }

        private Default() {
        }
    }
}
