/*
 * Base for dialog fragments that are bottom-aligned and non-cancelable by default, with the most
 * recently resumed one tracked in a static weak reference. showDialog checks the activity and
 * fragment manager state, may dismiss the tracked dialog, replaces any fragment with the same
 * class-name tag, and shows this one. onResume lays the dialog out and records it, and onPause
 * clears the record, cancels pendingJob and dismisses. dismissDialog first removes every callback
 * posted to mainHandler, so a scheduled dismiss cannot fire afterwards.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Job;
import ro.ixnenia.android.startaxi.taximetrist.R;

public abstract class BaseDialog extends androidx.fragment.app.DialogFragment {

    public static final Companion companion = new Companion(null);

    /**
     * Weak, so a dialog that is gone can still be garbage-collected, and get() may return null.
     */
    private static WeakReference<BaseDialog> currentDialog = new WeakReference(null);

    /**
     * Canceled and set to null in onPause.
     */
    protected Job pendingJob;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());


    private final String logTag = getClass().getSimpleName();
    /**
     * Equal to the simple class name, so every instance of one subclass shares a tag, and showing
     * one replaces an earlier one.
     */
    private final String fragmentTag = getClass().getSimpleName();

    public BaseDialog() {
        super();
        // Back presses and outside taps do not dismiss the dialog.
        setCancelable(false);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    // Default-argument bridge: bit 2 of the mask means dismissOthers was omitted
    public static void showDialog$default(BaseDialog dialog, Context context, boolean dismissOthers, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: display");
        }
        // When dismissOthers is omitted it becomes false: a mask of 2 yields false whatever value
        // was passed.
        dialog.showDialog(context, (defaultsMask & 2) != 0 ? false : dismissOthers);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is cleared only while it still points at this dialog, so pausing an older
        // dialog does not forget a newer one.
        if (currentDialog.get() == this) {
            currentDialog = new WeakReference(null);
        }
        Job job = this.pendingJob;
        if (job != null) {
            job.cancel(null);
        }
        this.pendingJob = null;
        // Any dismiss failure is swallowed, so onPause always completes.
        try {
            dismissDialog();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayout();
        // Set after layout, so the tracked dialog is the one most recently resumed.
        currentDialog = new WeakReference(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The style is set before the dialog is built, because super.onCreateDialog reads the
        // theme when it creates the dialog.
        setStyle(0, R.style.dialogTheme);
        Dialog newDialog = super.onCreateDialog(bundle);
        Window window = newDialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before content is
            // set.
            window.requestFeature(1);
        }
        return newDialog;
    }

    protected final void scheduleDismiss() {
        // Runs dismissDialog after 5000 ms on the main thread, and an earlier dismissDialog
        // removes this post.
        mainHandler.postDelayed(() -> {
            dismissDialog();
        }, 5000L);
    }

    public final void showDialog(Context context, boolean dismissOthers) {
        // Rejects, with a log line, any context that is not a FragmentActivity, a finishing
        // activity, and a manager whose state is saved or destroyed, because committing a
        // transaction after state is saved throws.
        if (!(context instanceof androidx.fragment.app.FragmentActivity)) {
            DebugUtil.INSTANCE.logInfo(logTag, "BaseDialog: Context is not activity");
            return;
        }
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        if (activity.isFinishing()) {
            DebugUtil.INSTANCE.logInfo(logTag, "BaseDialog: Activity null or finishing");
            return;
        }
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) {
            DebugUtil.INSTANCE.logInfo(logTag, "BaseDialog: FragmentManager saved or destroyed");
            return;
        }
        if (dismissOthers) {
            BaseDialog oldDialog = currentDialog.get();
            if (oldDialog != null) {
                oldDialog.dismissDialog();
            }
        }
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing a fragment with the same tag in the same transaction keeps a single instance of
        // this class shown.
        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag(fragmentTag);
        if (existing != null) {
            transaction.remove(existing);
        }
        // Kept off the back stack: dismissing then removes just this dialog, and never pops the
        // remove above (which would bring the replaced dialog back).
        transaction.disallowAddToBackStack();
        try {
            // show commits the transaction, and any error is logged instead of thrown.
            show(transaction, fragmentTag);
        } catch (Throwable e) {
            DebugUtil.INSTANCE.logException(logTag, e);
        }
    }

    /**
     * From API 30 the width is the window bounds minus the left and right system bar insets,
     * counted even while the bars are hidden; older versions use widthPixels. Example: bounds of
     * 2400 with a 100 px left bar give 2300.
     */
    public int getScreenWidth() {
        int screenWidth;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = requireActivity().getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            screenWidth = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        return screenWidth;
    }

    public final void dismissDialog() {
        // Removes every pending mainHandler callback, including a scheduleDismiss post, before
        // dismissing. dismissAllowingStateLoss still works after state is saved, and any exception
        // it throws is ignored.
        this.mainHandler.removeCallbacksAndMessages(null);
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    protected void updateLayout() {
        double width = 1.0;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, where the dialog takes 90% of the
        // width. Example: 2300 usable pixels give (int)(2300 * 0.9) = 2070.
        if (getResources().getConfiguration().orientation == 2) {
            width = 0.9;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int screenWidth = (int) (getScreenWidth() * width);
                // -2 is WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, which pins the dialog to
                // the bottom of the screen.
                int height = -2;
                window.setLayout(screenWidth, height);
                window.setGravity(80);
            }
        }
    }
}
