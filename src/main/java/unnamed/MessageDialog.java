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
 * closes it, and it closes by itself after 5 s. The app's other dialogs of this layout are this one
 * with their own texts, buttons or whole view.
 */
public class MessageDialog extends BaseDialog {
    public static final Companion Companion = new Companion(null);

    private static final String ARG_ORDER_ID = "orderId";

    protected DialogMessageBinding binding;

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
        bind();
    }

    /** Fills the view: by default the hooks' title, message and one button. */
    protected void bind() {
        binding.title.setText(title());
        binding.message.setText(message());
        binding.btnPositive.setText(button());
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(this::onPositive);
        if (closesItself()) {
            scheduleDismiss();
        }
    }

    protected String title() {
        return getString(R.string.dlg_order_finished_title);
    }

    protected String message() {
        return getString(R.string.dlg_order_finished_message, orderId());
    }

    protected String button() {
        return getString(R.string.ok);
    }

    protected boolean closesItself() {
        return true;
    }

    protected void onPositive(View clicked) {
        dismissDialog();
    }

    protected final int orderId() {
        return requireArguments().getInt(ARG_ORDER_ID);
    }

    static <T extends MessageDialog> T withOrderId(T dialog, int orderId) {
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_ID, orderId);
        dialog.setArguments(args);
        return dialog;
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
            return withOrderId(new MessageDialog(), orderId);
        }
    }
}
