/*
 * Offers a deep copy, made by writing an object with Java serialization and reading it back, and a
 * lookup of a key in parallel key and value arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerializationUtils {

    // Deep copy through serialization; failures while copying are rethrown, failures while closing give null.
    public static Object clone(Object object) {
        try {
            if (object == null) {
                return null;
            }
            ObjectOutputStream out = null;
            ObjectInputStream in = null;
            try {
                final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                out = new ObjectOutputStream(byteOut);
                out.writeObject(object);
                out.flush();
                in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
                return in.readObject();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable unchanged, so the checked IOException and
            // ClassNotFoundException escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    public static String mapValue(final String key, final String[] keys, final String[] values) {
        ArgumentChecks.requireNonNull(keys);
        ArgumentChecks.requireNonNull(values);
        // Only the overlapping prefix of the two arrays is searched. The first matching key wins,
        // a null key matches a null entry, and no match gives null. For example, key b with keys
        // {a,b} and values {1} returns null.
        final int length = Math.min(keys.length, values.length);
        for (int i = 0; i < length; i++) {
            if ((key == null) ? (keys[i] == null) : key.equals(keys[i])) {
                return values[i];
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this always throws the original object. The RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
