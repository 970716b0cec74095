/*
 * Packs two ints into one long, with from in the high 32 bits and to in the low 32 bits.
 */
package unnamed;

public final class LongPacking {
    public static long pack(int from, int to) {
        // Masking to keeps a negative value from sign-extending over the high half: pack(1, -1)
        // gives 0x00000001FFFFFFFF.
        return identity(((long)from & -1L) << 32 | ((long)to & 4294967295L));
    }

    private static long identity(long value) {
        return value;
    }

    public static final int getHigh(long packed) {
        return (int)(packed >> 32);
    }

    public static final int getLow(long packed) {
        return (int)(packed & 4294967295L);
    }
}
