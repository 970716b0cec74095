package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.i;

import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;

import unnamed.DV;
import unnamed.DebugUtil;
import unnamed.Gu0;
import unnamed.YI;
import unnamed.ey0;
import unnamed.kV;
import unnamed.nI;
import unnamed.vV;

/**
 * Base for screens whose view is the root of a binding. It sets up the nav controller and app bar
 * configuration and updates the status-bar icons.
 */
public abstract class ViewBindingFragment<VB extends Gu0> extends i {
    public kV navController;

    private YI pendingJob;

    private boolean statusBarOverride;

    private vV appBarConfiguration;

    private final String screenTag;

    public ViewBindingFragment() {
        String tag = getClass().getSimpleName();
        nI.h(tag, "getSimpleName(...)");
        this.screenTag = tag;
    }

    private final boolean isNightMode() {
        // 48 (0x30) masks the night bits of uiMode, and 16 (0x10) is UI_MODE_NIGHT_NO. This is
        // therefore true under the non-night configuration.
        return (S().getConfiguration().uiMode & 48) == 16;
    }

    @SuppressLint({"ObsoleteSdkInt"})
    private final void updateStatusBarIcons() {
        Activity it = this.r();
        if (it != null) {
            // The argument is true only without a status-bar override and when the night bits
            // equal 16.
            new ey0(it.getWindow(), it.getWindow().getDecorView()).c(!this.isStatusBarOverride() && this.isNightMode());
        }
        DebugUtil.INSTANCE.logInfo("XXX", this.screenTag + " setStatusBarIconsColor");
    }

    public abstract VB getBinding();

    @Override
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nI.i(inflater, "inflater");
        DebugUtil.INSTANCE.logInfo(this.screenTag, "onCreateView");
        // The view comes from the binding, not from the inflater, so subclasses must return a
        // binding here.
        VB binding = this.getBinding();
        nI.f(binding);
        View view = binding.getRoot();
        nI.h(view, "getRoot(...)");
        return view;
    }

    @Override
    public void P0() {
        super.P0();
        YI job = this.pendingJob;
        if (job != null) {
            YI.a.a(job, null, 1, null);
        }

        // Cleared so a later call never touches the same job again.
        this.pendingJob = null;
    }

    public boolean isStatusBarOverride() {

        return this.statusBarOverride;
    }

    @Override
    public void U0() {
        super.U0();
        this.updateStatusBarIcons();
    }

    protected final String getScreenTag() {
        return this.screenTag;
    }

    public final kV getNavController() {
        // Only set in Y0; before that the field is null.
        kV controller = this.navController;
        if (controller != null) {
            return controller;
        }
        nI.v("navController");
        return null;
    }

    /**
     * Whether the fragment is still usable: attached to an activity, not being torn down, and
     * showing its view.
     */
    public final boolean isFragmentReady() {
        if (!o0()) {
            Activity activity = r();
            if (activity != null) {
                if (!j0()) {
                    if (i0()) {
                        if (c0() != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void Y0(View view, Bundle bundle) {
        nI.i(view, "view");
        super.Y0(view, bundle);

        // Must come first, because the app bar configuration below reads getNavController().
        this.setNavController(DV.b(view));

        vV.a builder = new vV.a().d(true).l(false);
        kV navController = this.getNavController();

        this.appBarConfiguration = builder.g(navController.F().U(), true, false).a();
    }

    protected synchronized void navigateMainTab(int tabId) {
        Context context = this.x();
        if (context != null) {
            ((MainActivity) context).navigateTo(tabId);
        }
    }

    public final void setNavController(kV nc) {
        nI.i(nc, "<set-?>");
        this.navController = nc;
    }

    protected final void setPendingJob(YI pj) {
        this.pendingJob = pj;
    }
}
