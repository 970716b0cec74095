package unnamed;

import android.view.View;

public final class ViewExtensionsKt {
    public static final LifecycleScope getLifecycleScope(View view) {
        // Rejects a null view before looking up its lifecycle scope.
        Checks.checkParameterNotNull(view, "<this>");
        return ViewLifecycle.scopeOf(view);
    }
}
