package ro.ixnenia.android.startaxi.taximetrist.fragments;

import unnamed.Fy;
import unnamed.Wy;
import unnamed.ez;
import unnamed.jZ;
import unnamed.nI;

/**
 * Wraps a function as an observer. Two wrappers around the same function compare equal and share a
 * hash code.
 */
final class QueueFunctionObserver implements jZ, ez {
    private final Fy function;

    QueueFunctionObserver(Fy function1) {
        nI.i(function1, "function");
        this.function = function1;
    }

    @Override
    public final Wy<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the wrapped function, not on the wrapper instance.
        if ((obj instanceof jZ) && (obj instanceof ez)) {
            return nI.d(getFunctionDelegate(), ((ez) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
