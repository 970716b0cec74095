package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;

/**
 * The end of a ride the driver collects for (payment method other than 1): shows the taximeter's
 * price of the held ride. Finish makes that price the driver's cost and sends the ride
 * (RideController.updateRide), whose answer leads to the payment dialogs. Without a held ride it
 * closes.
 */
public final class RideFinishDialog extends BaseDialog {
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
        Ride ride = AppState.INSTANCE.getRide().getValue();
        if (ride == null) {
            dismissDialog();
            return;
        }
        double price = ride.getPrice();
        binding.title.setText(getString(R.string.dlg_ride_finish_title));
        binding.message.setText(getString(R.string.dlg_ride_finish_message, price));
        binding.btnPositive.setText(getString(R.string.dlg_ride_finish_confirm));
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(clicked -> {
            clicked.setEnabled(false);
            ride.setDriverCost(price);
            RideController.instance.updateRide(ride);
            dismissDialog();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
