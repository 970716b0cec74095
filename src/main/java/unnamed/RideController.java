/*
 * Singleton that drives a ride's server round trips. Each public method enqueues an API call, and
 * its RideCallback runs a static handler that usually stores the returned Ride in AppState and
 * chains a further call. fetchRide leads to handleRideStatus, which shows a payment dialog for a
 * final status or polls again five seconds later. updateRide chains refreshRide, which in turn
 * chains fetchRide. assignOrderToRide first loads the ride by order number when AppState holds
 * none, then calls itself again to assign it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import kotlin.Unit;
import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;

public final class RideController {
    public static final RideController instance = new RideController();
    private RideController() {
    }

    //region Context


    private Context getContext() {
        // Resolved at each call, so handlers that run later use whichever activity is current when
        // the response arrives, not the one that sent the request.
        return BaseActivity.Companion.getCurrent();
    }

    //endregion

    public void submitRide(Ride ride) {
        // recalculate runs before the request so the body sent carries the updated values. The
        // callback gets a null context and a handler that discards the response.
        ride.recalculate();
        ApiController.INSTANCE.getMainApi().submitRide(ride.getId(), ride).enqueue(new RideCallback(null, RideController::ignoreRide));
    }
    private static Unit ignoreRide(Ride it) {
        return Unit.INSTANCE;
    }

    public void fetchRide(String rideId) {
        ApiController.INSTANCE.getMainApi().getRideById(rideId).enqueue(new RideCallback(getContext(), RideController::onRideLoaded));
    }
    private static Unit onRideLoaded(Ride it) {
        AppState.INSTANCE.getRide().setValue(it);
        instance.handleRideStatus(it);
        return Unit.INSTANCE;
    }

    public void updateRide(Ride ride) {
        ApiController.INSTANCE.getMainApi().patchRide(ride.getId(), ride).enqueue(new RideCallback(getContext(), RideController::onRideUpdated));
    }

    private static Unit onRideUpdated(Ride it) {
        AppState.INSTANCE.getRide().setValue(it);
        // After the patched ride is stored, refreshRide and then fetchRide run in turn, so the
        // ride is fetched twice more and ends in handleRideStatus.
        instance.refreshRide(it.getId());
        return Unit.INSTANCE;
    }

    public void fetchRideByNumber(int orderNumber) {
        ApiController.INSTANCE.getMainApi().getRideByNumber(orderNumber).enqueue(new RideCallback(getContext(), RideController::onRideDetailsLoaded));
    }

    private static Unit onRideDetailsLoaded(Ride it) {
        AppState.INSTANCE.getRide().setValue(it);
        AppManager.INSTANCE.handleRideStatus(it);
        return Unit.INSTANCE;
    }

    public void refreshRide(String rideId) {
        ApiController.INSTANCE.getMainApi().getRideStatus(rideId).enqueue(new RideCallback(getContext(), RideController::onRideRefreshed));
    }

    private static Unit onRideRefreshed(Ride it) {
        // Fetches using the id from the status response, not the id that was passed to
        // refreshRide.
        instance.fetchRide(it.getId());
        return Unit.INSTANCE;
    }

    private void handleRideStatus(Ride ride) {

        // Retry is offered only while the invoice count is below the configured maximum and no 3-D
        // Secure step is requested. For example, with a maximum of 3, a ride with 2 invoices shows
        // retry and a ride with 3 does not.
        boolean showRetryButton = ride.getInvoiceCount() < SettingsManager.INSTANCE.getMaxRetries()
                && !ride.isRequest3dSecure();

        String message = null;
        switch (ride.getPaymentStatus()) {
            case "cash":
                PaymentDialog.Companion
                        .create(ride.getId(), ride.getTotalAmount(),
                                getContext().getString(R.string.cashLabel), false)
                        .showDialog(getContext(), true);
                return;
            case "confirmed":
                ConfirmationDialog.Companion
                        .create(ride.getOrderId(), ride.getTotalAmount(), ride.isRetryPayment())
                        .showDialog(getContext(), true);
                // The stored ride is cleared after the confirmation dialog opens, so later status
                // pushes for it are ignored by onPaymentStatusChanged.
                AppState.INSTANCE.getRide().setValue(null);
                // The Kotlin default keeps the accepted order; only the ride's order is cleared.
                AppManager.INSTANCE.updateActiveOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder(), null);
                return;
            case "rejected":
                if (ride.isRequest3dSecure()) {
                    message = getContext().getString(R.string.rejectedLabel);
                } else {
                    message = AppState.INSTANCE.getMessage(ride.getPaymentCode());
                }
                // If no message is found for the payment code, this throws NullPointerException
                // instead of opening a dialog with no text.
                Objects.requireNonNull(message);
                PaymentDialog.Companion
                        .create(ride.getId(), ride.getTotalAmount(), message, showRetryButton)
                        .showDialog(getContext(), true);
                return;
            default:
                // Status not final yet: poll again later
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadRideDelayed(ride), 5000);
                return;
        }
    }

    private static void loadRideDelayed(Ride ride) {
        instance.fetchRide(ride.getId());
    }

    public void checkPaymentStatus(String rideId, boolean defaultMessage) {
        ApiController.INSTANCE.getMainApi().getPaymentStatus(rideId).enqueue(new RideCallback(getContext(), ride -> onPaymentResult(defaultMessage, ride)));
    }

    private static Unit onPaymentResult(boolean defaultMessage, Ride ride) {
        if (defaultMessage) {
            // The default path only shows the error text; the stored ride and the active order are
            // left untouched.
            BaseActivity.Companion.indefiniteError(R.string.payment_status_message, "");
        } else {
            Order order = AppState.INSTANCE.getFareState().getValue().getCurrentOrder();
            // With no current order, the dialog is created with order id 0.
            MessageDialog.Companion.create(order != null ? order.getOrderId() : 0).showDialog(instance.getContext(), false);
            AppState.INSTANCE.getRide().setValue(null);
            // The Kotlin default keeps the accepted order; only the ride's order is cleared.
            AppManager.INSTANCE.updateActiveOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder(), null);
        }
        return Unit.INSTANCE;
    }

    public void onPaymentStatusChanged(String id, String status) {
        Ride ride = AppState.INSTANCE.getRide().getValue();
        // Reloads only when the push names the stored ride and reports a different status, so
        // repeated pushes with the same status send no request. Posting to the main looper runs
        // the fetch on the main thread.
        if (ride != null && id.equals(ride.getId()) && !status.equals(ride.getPaymentStatus())) {
            new Handler(Looper.getMainLooper()).post(() -> reloadRideById(id));
        }
    }

    private static void reloadRideById(String id) {
        instance.fetchRide(id);
    }

    //region Assign

    public void assignOrderToRide(Order order) {
        Ride ride = AppState.INSTANCE.getRide().getValue();
        if (ride != null) {
            // The last known location is written into the ride before it is sent to the assign
            // endpoint.
            ride.setSource(LocationService.LocationFilter.getLastKnownLocation());
            ApiController.INSTANCE.getMainApi().assignRide(ride.getId(), ride).enqueue(new RideCallback(instance.getContext(), r -> onRideFetchedForOrder(order, r)));
        } else {
            // With no stored ride, the order id is used as the ride number. The handler stores the
            // loaded ride and calls assignOrderToRide again, which then takes the branch above.
            ApiController.INSTANCE.getMainApi().getRideByNumber(order.getOrderId()).enqueue(new RideCallback(getContext(), r -> onRideFetchedAndAssign(order, r)));
        }
    }

    private static Unit onRideFetchedAndAssign(Order order, Ride it) {
        AppState.INSTANCE.getRide().setValue(it);
        instance.assignOrderToRide(order);
        return Unit.INSTANCE;
    }

    private static Unit onRideFetchedForOrder(Order order, Ride r) {
        AppState.INSTANCE.getRide().setValue(r);
        // Passes null first and the order second, the reverse of the calls that clear the ride's
        // order after payment.
        AppManager.INSTANCE.updateActiveOrder(null, order);
        return Unit.INSTANCE;
    }

    //endregion
}
