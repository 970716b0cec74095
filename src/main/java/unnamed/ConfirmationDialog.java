/*
 * Supplies the title and message texts that the parent MessageDialog shows. The companion's create
 * passes a new dialog through withOrderId, then adds the amount and a retry flag to the same
 * arguments Bundle. message() reads the amount and flag back together with orderId(). create must
 * run after withOrderId, because requireArguments throws IllegalStateException when a fragment has
 * no arguments.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * The card payment of the order was confirmed. Only informs: OK closes it, and it closes by itself
 * after 5 s.
 */
public final class ConfirmationDialog extends MessageDialog {
    public static final Companion Companion = new Companion(null);

    private static final String ARG_AMOUNT = "amount";
    private static final String ARG_RETRY_PAYMENT = "retryPayment";

    @Override
    protected String title() {
        return getString(R.string.dlg_payment_confirmed_title);
    }

    @Override
    protected String message() {
        Bundle args = requireArguments();
        String message = getString(R.string.dlg_payment_confirmed_message,
                args.getDouble(ARG_AMOUNT), orderId());
        // getBoolean gives false for a missing key. A dialog built without create therefore shows
        // the confirmed message alone, and the retry sentence is added on its own line only when
        // the flag was stored as true.
        if (args.getBoolean(ARG_RETRY_PAYMENT)) {
            message = message + "\n" + getString(R.string.dlg_payment_confirmed_retry);
        }
        return message;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ConfirmationDialog create(int orderId, double amount, boolean retryPayment) {
            ConfirmationDialog dialog = withOrderId(new ConfirmationDialog(), orderId);
            // This relies on withOrderId having set an arguments Bundle; both puts write into that
            // Bundle, not into a copy.
            dialog.requireArguments().putDouble(ARG_AMOUNT, amount);
            dialog.requireArguments().putBoolean(ARG_RETRY_PAYMENT, retryPayment);
            return dialog;
        }
    }
}
