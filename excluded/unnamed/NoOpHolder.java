/*
 * Abstract holder that keeps a private default instance and defines a single-method completion
 * callback.
 */
package unnamed;

public abstract class NoOpHolder {
    private static final NoOpHolder DEFAULT = new DefaultNoOpHolder();

    public interface Callback {
        void onDone();
    }
}
