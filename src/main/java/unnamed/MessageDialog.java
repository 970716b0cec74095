package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Tells the driver that order N is finished (after its payment was checked). Only informs: OK
 * closes it, and it closes by itself after 5 s.
 */
public final class MessageDialog extends BaseDialog {
    public static final Companion Companion = new Companion(null);

    private static final String ARG_ORDER_ID = "orderId";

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
        int orderId = requireArguments().getInt(ARG_ORDER_ID);
        binding.title.setText(getString(R.string.dlg_order_finished_title));
        binding.message.setText(getString(R.string.dlg_order_finished_message, orderId));
        binding.btnPositive.setText(getString(R.string.dlg_ok));
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(clicked -> dismissDialog());
        scheduleDismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final MessageDialog create(int orderId) {
            MessageDialog dialog = new MessageDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_ORDER_ID, orderId);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
