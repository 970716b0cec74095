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
 * An order of payment method 1 was completed on the server, which settles its payment: tells the
 * driver so. Only informs; OK closes it.
 */
public final class OrderPaymentDialog extends BaseDialog {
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
        binding.title.setText(getString(R.string.dlg_order_payment_title));
        binding.message.setText(getString(R.string.dlg_order_payment_message, orderId));
        binding.btnPositive.setText(getString(R.string.dlg_ok));
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(clicked -> dismissDialog());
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

        public final OrderPaymentDialog newInstance(int orderId) {
            OrderPaymentDialog dialog = new OrderPaymentDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_ORDER_ID, orderId);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
