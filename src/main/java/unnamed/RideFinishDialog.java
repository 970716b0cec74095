package unnamed;

import android.os.Bundle;
import android.view.View;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;

/**
 * The end of a ride the driver collects for (payment method other than 1): shows the taximeter's
 * price of the held ride. Finish makes that price the driver's cost and sends the ride
 * (RideController.updateRide), whose answer leads to the payment dialogs.
 */
public final class RideFinishDialog extends MessageDialog {
    private Ride ride;
    private double price;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ride = AppState.INSTANCE.getRide().getValue();
        price = ride.getPrice();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String title() {
        return getString(R.string.dlg_ride_finish_title);
    }

    @Override
    protected String message() {
        return getString(R.string.dlg_ride_finish_message, price);
    }

    @Override
    protected String button() {
        return getString(R.string.dlg_ride_finish_confirm);
    }

    @Override
    protected boolean closesItself() {
        return false;
    }

    @Override
    protected void onPositive(View clicked) {
        clicked.setEnabled(false);
        ride.setDriverCost(price);
        RideController.instance.updateRide(ride);
        dismissDialog();
    }
}
