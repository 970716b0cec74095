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
 * The card payment of the order was confirmed. Only informs: OK closes it, and it closes by itself
 * after 5 s.
 */
public final class ConfirmationDialog extends BaseDialog {
    public static final Companion Companion = new Companion(null);

    private static final String ARG_ORDER_ID = "orderId";
    private static final String ARG_AMOUNT = "amount";
    private static final String ARG_RETRY_PAYMENT = "retryPayment";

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
        Bundle args = requireArguments();
        String message = getString(R.string.dlg_payment_confirmed_message,
                args.getDouble(ARG_AMOUNT), args.getInt(ARG_ORDER_ID));
        if (args.getBoolean(ARG_RETRY_PAYMENT)) {
            message = message + "\n" + getString(R.string.dlg_payment_confirmed_retry);
        }
        binding.title.setText(getString(R.string.dlg_payment_confirmed_title));
        binding.message.setText(message);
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

        public final ConfirmationDialog create(int orderId, double amount, boolean retryPayment) {
            ConfirmationDialog dialog = new ConfirmationDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_ORDER_ID, orderId);
            args.putDouble(ARG_AMOUNT, amount);
            args.putBoolean(ARG_RETRY_PAYMENT, retryPayment);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
