/*
 * Bases a List on AbstractList where subclasses supply the element count through computeSize and
 * element access through itemAt.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractSizedList<E> extends AbstractList<E> implements List<E>, SizedList {
    protected AbstractSizedList() {
    }

    @Override
    public final E remove(int i) {
        return itemAt(i);
    }

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();

    public abstract E itemAt(int i);

}
