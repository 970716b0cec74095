/*
 * Base class for the app's screens that show a view binding. onCreateView returns the root of the
 * binding the subclass supplies, and onViewCreated finds the NavController and builds navigation
 * options. onResume sets the status bar icon style, and onPause cancels the job a subclass
 * registered with setPendingJob. A subclass must let super.onViewCreated run before it calls
 * getNavController, which throws until then.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;

import unnamed.DebugUtil;

public abstract class ViewBindingFragment<VB extends ViewBinding> extends Fragment {
    public NavController navController;

    private Job pendingJob;

    private boolean statusBarOverride;

    private NavOptions appBarConfiguration;

    /**
     * The simple class name, fixed at construction and used as the log tag.
     */
    private final String screenTag;

    public ViewBindingFragment() {
        String tag = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(tag, "getSimpleName(...)");
        this.screenTag = tag;
    }

    /**
     * True only when the configuration's night bits equal UI_MODE_NIGHT_NO; UI_MODE_NIGHT_YES and
     * UI_MODE_NIGHT_UNDEFINED both give false.
     */
    private final boolean isNightMode() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
    }

    @SuppressLint({"ObsoleteSdkInt"})
    private final void updateStatusBarIcons() {
        Activity it = this.getActivity();
        if (it != null) {
            // Asks for a light status bar (dark icons) only when there is no override and
            // isNightMode is true. A fragment with no activity skips this but still logs.
            new WindowInsetsControllerCompat(it.getWindow(), it.getWindow().getDecorView()).setAppearanceLightStatusBars(!this.isStatusBarOverride() && this.isNightMode());
        }
        DebugUtil.INSTANCE.logInfo("XXX", this.screenTag + " setStatusBarIconsColor");
    }

    public abstract VB getBinding();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DebugUtil.INSTANCE.logInfo(this.screenTag, "onCreateView");
        VB binding = this.getBinding();
        // Throws if getBinding gives null, so a subclass's binding must be available by the time
        // the view is created.
        Intrinsics.checkNotNull(binding);
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The job is cancelled and cleared on every pause, so work started for the visible screen
        // stops with it, and a later pause with no new job does nothing.
        Job job = this.pendingJob;
        if (job != null) {
            job.cancel(null);
        }

        this.pendingJob = null;
    }

    public boolean isStatusBarOverride() {

        return this.statusBarOverride;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateStatusBarIcons();
    }

    protected final String getScreenTag() {
        return this.screenTag;
    }

    public final NavController getNavController() {
        // Only set in onViewCreated; before that the field is null.
        NavController controller = this.navController;
        if (controller != null) {
            return controller;
        }
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        return null;
    }

    /**
     * Whether the fragment is still usable: attached to an activity, not being torn down, and
     * showing its view.
     */
    public final boolean isFragmentReady() {
        if (!isRemoving()) {
            Activity activity = getActivity();
            if (activity != null) {
                if (!isDetached()) {
                    if (isAdded()) {
                        if (getView() != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        // Searches the view's hierarchy and throws if no NavController is found there;
        // getNavController works only after this line.
        this.setNavController(Navigation.findNavController(view));

        NavOptions.Builder builder = new NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(false);
        NavController navController = this.getNavController();

        // Single top, no state restore, and pop up to the graph's start destination inclusively,
        // without saving the popped state.
        this.appBarConfiguration = builder.setPopUpTo(navController.getGraph().getStartDestinationId(), true, false).build();
    }

    /**
     * Does nothing when there is no context; otherwise the context must be MainActivity, or the
     * cast throws ClassCastException.
     */
    protected synchronized void navigateMainTab(int tabId) {
        Context context = this.getContext();
        if (context != null) {
            ((MainActivity) context).navigateTo(tabId);
        }
    }

    public final void setNavController(NavController nc) {
        Intrinsics.checkNotNullParameter(nc, "<set-?>");
        this.navController = nc;
    }

    /**
     * Replaces any earlier job without cancelling it; only onPause cancels.
     */
    protected final void setPendingJob(Job pj) {
        this.pendingJob = pj;
    }
}
