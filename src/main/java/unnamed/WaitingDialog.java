package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * A title, a progress wheel and a message, without buttons. It cannot be cancelled: it stays until
 * the caller's dismissDialog, e.g. once the dispatcher answers the driver's bid.
 */
public class WaitingDialog extends BaseDialog {
    private static final String ARG_TITLE = "titleRes";
    private static final String ARG_MESSAGE = "messageRes";

    private DialogMessageBinding binding;

    public static WaitingDialog newInstance(int titleRes, int messageRes) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = DialogMessageBinding.inflate(inflater, container, false);
        LinearLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        binding.title.setText(args.getInt(ARG_TITLE));
        binding.message.setText(args.getInt(ARG_MESSAGE));
        binding.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
