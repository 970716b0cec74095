/*
 * A shared lazy sequence whose iteration is delegated to EmptyIterator.INSTANCE and whose limit,
 * for any count, returns the same singleton.
 */
package unnamed;

import java.util.Iterator;

final class EmptyIterable implements LazySequence, CountLimited {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public EmptyIterable limit(int count) {
        return INSTANCE;
    }

    private EmptyIterable() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
