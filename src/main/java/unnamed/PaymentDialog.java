package unnamed;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;

/**
 * The ride's payment result that needs the driver: cash to collect, or a rejected card payment.
 * Shows the amount and the message; OK closes. With showRetry, "Retry payment" sends the held ride
 * again (RideController.updateRide), whose answer is fetched and lands in a new payment dialog.
 */
public final class PaymentDialog extends MessageDialog {
    public static final Companion Companion = new Companion(null);

    private static final String ARG_RIDE_ID = "rideId";
    private static final String ARG_AMOUNT = "amount";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_SHOW_RETRY = "showRetry";

    @Override
    protected void bind() {
        super.bind();
        String rideId = requireArguments().getString(ARG_RIDE_ID);
        if (requireArguments().getBoolean(ARG_SHOW_RETRY)) {
            binding.btnNegative.setText(getString(R.string.dlg_payment_retry));
            binding.btnNegative.setVisibility(View.VISIBLE);
            binding.btnNegative.setOnClickListener(clicked -> onRetryClicked(this, clicked, rideId));
        }
    }

    @Override
    protected String title() {
        return getString(R.string.dlg_payment_title);
    }

    @Override
    protected String message() {
        Bundle args = requireArguments();
        return getString(R.string.dlg_payment_amount, args.getDouble(ARG_AMOUNT)) + "\n" + args.getString(ARG_MESSAGE);
    }

    @Override
    protected boolean closesItself() {
        return false;
    }

    /**
     * The held ride is sent again when it is this dialog's ride; otherwise the ride is fetched,
     * which shows its current payment state.
     */
    private static void onRetryClicked(PaymentDialog dialog, View clicked, String rideId) {
        clicked.setEnabled(false);
        Ride ride = AppState.INSTANCE.getRide().getValue();
        if (ride != null && rideId != null && rideId.equals(ride.getId())) {
            RideController.instance.updateRide(ride);
        } else if (rideId != null) {
            RideController.instance.fetchRide(rideId);
        }
        dialog.dismiss();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PaymentDialog create(String rideId, double amount, String message, boolean showRetry) {
            Intrinsics.checkNotNullParameter(rideId, "rideId");
            Intrinsics.checkNotNullParameter(message, "message");
            PaymentDialog dialog = new PaymentDialog();
            Bundle args = new Bundle();
            args.putString(ARG_RIDE_ID, rideId);
            args.putDouble(ARG_AMOUNT, amount);
            args.putString(ARG_MESSAGE, message);
            args.putBoolean(ARG_SHOW_RETRY, showRetry);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
