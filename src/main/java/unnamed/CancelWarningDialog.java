package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Shown when the driver taps cancel on the accepted order: the app has no call that cancels an
 * order, so it warns that the dispatcher cancels it. OK closes it.
 */
public class CancelWarningDialog extends BaseDialog {
    private DialogMessageBinding binding;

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
        binding.title.setText(getString(R.string.dlg_cancel_order_title));
        binding.message.setText(getString(R.string.dlg_cancel_order_message));
        binding.btnPositive.setText(getString(R.string.dlg_ok));
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(clicked -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
