/*
 * Wraps a given Thread so that getThread returns it.
 */
package unnamed;

public final class ThreadHolder extends ThreadBase {
    private final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected Thread getThread() {
        return this.thread;
    }
}
