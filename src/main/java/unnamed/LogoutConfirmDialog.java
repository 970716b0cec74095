/*
 * Builds its view from the shared confirm binding: onCreateView inflates and stores the binding,
 * and onViewCreated sets the title, hides the message and attaches both button handlers. onResume
 * reapplies the window gravity each time the dialog resumes, while updateLayout also sizes the
 * window width from the screen width and orientation.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;

/**
 * Confirmation dialog. Confirm ends the server session and logs out, then calls dismiss. Cancel
 * calls only dismiss.
 */
public class LogoutConfirmDialog extends BaseDialog {
    /**
     * Set in onCreateView; both lifecycle methods throw UninitializedPropertyAccessException if it
     * is still null.
     */
    private DialogConfirmBinding binding;

    private static final void onCancelClicked(LogoutConfirmDialog fragment, View view) {
        fragment.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogConfirmBinding inflate = DialogConfirmBinding.inflate(inflater, container, false);
        // binding is assigned here and read again in onViewCreated, so onCreateView must run
        // before it.
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        LinearLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both getDialog() and its window may return null, and in that case nothing is changed.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(17);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        DialogConfirmBinding confirmBinding = this.binding;
        if (confirmBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            confirmBinding = null;
        }
        confirmBinding.title.setText(getString(R.string.confirmDialogTitle));
        // The shared confirm layout has a message line; this dialog asks with its title alone.
        confirmBinding.message.setVisibility(View.GONE);
        confirmBinding.btnConfirm.setOnClickListener(view2 -> {
            onConfirmClicked(this, view2);
        });
        confirmBinding.btnCancel.setOnClickListener(view2 -> {
            onCancelClicked(this, view2);
        });
    }

    @Override
    protected void updateLayout() {
        // An orientation value of 2 gets 90% of getScreenWidth() and any other value gets 100%;
        // e.g. a 1080 px screen gives (int)(1080 × 0.9) = 972 px, with the height passed as -2.
        double targetedRatio = getResources().getConfiguration().orientation == 2 ? 0.9d : 1.0d;
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout((int) (getScreenWidth() * targetedRatio), -2);
                window.setGravity(17);
            }
        }
    }

    private static final void onConfirmClicked(LogoutConfirmDialog fragment, View view) {
        AppState appState = AppState.INSTANCE;
        // The token is read before logout() runs, so the end-session request carries the token
        // held at the time of the click.
        String sessionId = appState.getAuthToken();
        // The request's outcome goes to ResultCallback; this method goes on to logout and dismiss
        // without checking it.
        ApiController.INSTANCE.getDriverApi().endSession(new SessionRequest(sessionId)).enqueue(new ResultCallback<>());
        appState.logout();
        fragment.dismiss();
    }
}
