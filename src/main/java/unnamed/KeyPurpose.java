/*
 * Tags key purposes with bit flags. includes is true when purpose holds every bit of required, so
 * PURPOSE_ALL (15) includes PURPOSE_SIGN (12) but PURPOSE_CRYPTO (3) does not.
 */
package unnamed;

public enum KeyPurpose {
    PURPOSE_CRYPTO(3),
    PURPOSE_SIGN(12),
    PURPOSE_ALL(15);

    private final int flags;

    private KeyPurpose(int flagsArg) {
        this.flags = flagsArg;
    }

    public static boolean includes(KeyPurpose purpose, KeyPurpose required) {
        if((purpose.flags & required.flags) == required.flags) {
            return true;
        } else {
            return false;
        }
    }

    public int getFlags() {
        return this.flags;
    }
}
