/*
 * Static null checks: requireSet throws IllegalStateException naming the class, and the others
 * throw NullPointerException.
 */
package unnamed;

public final class Preconditions {
    public static <T> void requireSet(T value, Class<T> descriptor) {
        if (value == null) {
            throw new IllegalStateException(descriptor.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T value) {
        // Calling getClass on null throws NullPointerException, which serves as the check.
        value.getClass();
        return value;
    }

    public static <T> T requireNonNullMessage(T value, String message) {
        if (value == null){
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNullProvides(T object) {
        if (object == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return object;
    }

}
