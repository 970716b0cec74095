package unnamed;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * An order of payment method 1 was completed on the server, which settles its payment: tells the
 * driver so. Only informs; OK closes it.
 */
public final class OrderPaymentDialog extends MessageDialog {
    @Override
    protected String title() {
        return getString(R.string.dlg_order_payment_title);
    }

    @Override
    protected String message() {
        return getString(R.string.dlg_order_payment_message, orderId());
    }

    @Override
    protected boolean closesItself() {
        return false;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final OrderPaymentDialog newInstance(int orderId) {
            return withOrderId(new OrderPaymentDialog(), orderId);
        }
    }
}
