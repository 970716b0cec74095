/*
 * Exposes a view's lifecycle scope as a static helper, rejecting a null view before looking the
 * scope up through ViewLifecycle.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {
    public static final LifecycleScope getLifecycleScope(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return ViewLifecycle.scopeOf(view);
    }
}
