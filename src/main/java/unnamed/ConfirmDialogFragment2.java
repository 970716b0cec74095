package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;

/**
 * Confirmation dialog. Confirm ends the server session and logs out, then calls V1. Cancel calls
 * only V1.
 */
public class ConfirmDialogFragment2 extends BaseDialog {
    private DialogConfirmBinding binding;

    private static final void onCancelClicked(ConfirmDialogFragment2 this$0, View it) {
        this$0.V1();
    }

    @Override
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(inflater, "inflater");
        DialogConfirmBinding inflate = DialogConfirmBinding.inflate(inflater, container, false);
        // binding is assigned here and read again in Y0, so D0 must run before Y0.
        this.binding = inflate;
        if (inflate == null) {
            Checks.throwUninitialized("binding");
            inflate = null;
        }
        LinearLayout root = inflate.getRoot();
        Checks.checkExpressionNotNull(root, "getRoot(...)");
        return root;
    }

    @Override
    public void U0() {
        super.U0();
        Dialog dialog = Y1();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 17 is Gravity.CENTER.
                window.setGravity(17);
            }
        }
    }

    @Override
    public void Y0(View view, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(view, "view");
        super.Y0(view, savedInstanceState);
        DialogConfirmBinding confirmBinding = this.binding;
        if (confirmBinding == null) {
            Checks.throwUninitialized("binding");
            confirmBinding = null;
        }
        confirmBinding.titleDialog.setText(Y(StringIds.confirmDialogTitle));
        final ConfirmDialogFragment2 confirmDialogFragment2 = this;
        confirmBinding.btnConfirm.setOnClickListener(view2 -> {
            onConfirmClicked(confirmDialogFragment2, view2);
        });
        confirmBinding.btnCancel.setOnClickListener(view2 -> {
            onCancelClicked(confirmDialogFragment2, view2);
        });
    }

    @Override
    protected void updateLayout() {
        // Orientation 2 is landscape, which uses 90% of the screen width. For example, 2000 px
        // wide gives a 1800 px dialog. Portrait uses the full width.
        double targetedRatio = S().getConfiguration().orientation == 2 ? 0.9d : 1.0d;
        Dialog dialog = Y1();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -2 is WRAP_CONTENT, so the height follows the content.
                window.setLayout((int) (getScreenWidth() * targetedRatio), -2);
                window.setGravity(17);
            }
        }
    }

    private static final void onConfirmClicked(ConfirmDialogFragment2 this$0, View it) {
        AppState appState = AppState.INSTANCE;
        // Reads the session id before logout, so the request names the session being ended.
        String sessionId = appState.getSessionId();
        // The request is only enqueued. Logout runs at once, whatever the server answers.
        ApiController.INSTANCE.getDriverApi().endSession(new SessionRequest(sessionId)).enqueue(new ResultCallback<>(null, null, 3, null));
        appState.logout();
        this$0.V1();
    }
}
