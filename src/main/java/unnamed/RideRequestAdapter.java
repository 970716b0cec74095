/*
 * Binds each order held by the base adapter into an inflated item view showing pickup address,
 * distance, optional destination, a card-payment badge and option icons. Tapping the card triggers
 * haptic feedback and passes the order to the listener given at construction. The accept button
 * may first request a price from the driver API, and once a result arrives it accepts the order
 * through the AppManager singleton. City and passenger information are read from the AppState
 * singleton.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.adapters.AbsOrderAdapter;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;

/**
 * RecyclerView adapter for a list of ride requests.
 */
public final class RideRequestAdapter extends AbsOrderAdapter<RideRequestAdapter.RideViewHolder> {

    /**
     * Receives the order the driver tapped; the Unit it returns is not used.
     */
    private final Function1<? super Order, Unit> listener;

    /**
     * Default-argument bridge: when bit 2 of mask is set, timeoutMsec is replaced by
     * Integer.MAX_VALUE. For example, mask 2 with timeoutMsec 0 passes Integer.MAX_VALUE, while
     * mask 0 passes 0 through.
     */
    public RideRequestAdapter(Context lifecycleOwner, int timeoutMsec, Function1 listener, int mask, DefaultConstructorMarker marker) {
        this(lifecycleOwner, (mask & 2) != 0 ? Integer.MAX_VALUE : timeoutMsec, listener);
    }

    public RideRequestAdapter(Context lifecycleOwner, int timeoutMsec, Function1<? super Order, Unit> listener) {
        super(lifecycleOwner, timeoutMsec);
        this.listener = listener;
    }

    private void notifyRideSelected(Order ride) {
        // Haptic feedback comes before the listener call, so the listener runs only after vibrate
        // returns.
        Haptics.INSTANCE.vibrate(25L);
        listener.invoke(ride);
    }

    private void onCardClick(Order order, View v) {
        notifyRideSelected(order);
    }

    private void onDetailsClick(Order order, View v) {
        notifyRideSelected(order);
    }

    private static void onAcceptClick(Order order, View v) {
        // Requests a price only for payment method 1, or for a method above 1 when AppState
        // reports multiple passengers. For example, method 2 with a single passenger sends no
        // request, and a tap on accept then does nothing.
        if (order.getPaymentMethod() == 1 || (order.getPaymentMethod() > 1 && AppState.INSTANCE.hasMultiplePassengers())) {
            ApiController.INSTANCE.getDriverApi().requestPrice(new PriceRequest(order.getOrderId(), order.getEstimatedTime()))
                .enqueue(new ResultCallback<>((Function1<String, Unit>) price -> onPriceReceived(order, price)));
        }
    }

    /**
     * Runs from the price callback and accepts the order, passing its estimated time; it returns
     * Unit as the Kotlin function type requires.
     */
    private static Unit onPriceReceived(Order order, String price) {
        AppManager.INSTANCE.acceptOrder(order, order.getEstimatedTime());
        return Unit.INSTANCE;
    }

    @Override
    public void onBindViewHolder(RideViewHolder holder, int position) {
        Order order = getOrders().get(position);
        RideItemBinding binding = holder.getBinding();
        AppState appState = AppState.INSTANCE;
        binding.address.setText(order.getPickupAddress().formatShortAddress(appState.getDriverCity()));
        binding.distance.setText(order.getFormattedDistance());
        binding.corporatePayment.setVisibility(
            order.isCardPaymentAllowed() ? View.VISIBLE : View.GONE);
        // A later step replaces this listener with the details handler, so a card tap ends in
        // onDetailsClick; both handlers notify the listener the same way.
        binding.getRoot().setOnClickListener(v -> onCardClick(order, v));
        // The destination text and its icon are shown or hidden together. Setting GONE explicitly
        // matters because a recycled view may still show an earlier order's destination.
        if (order.getDestinationAddress() != null) {
            binding.destination1.setText(order.getDestinationAddress().formatShortAddress(
                appState.getDriverCity()));
            binding.destination1.setVisibility(View.VISIBLE);
            binding.icDestination1.setVisibility(View.VISIBLE);
        } else {
            binding.destination1.setVisibility(View.GONE);
            binding.icDestination1.setVisibility(View.GONE);
        }

        String options = order.getOptions();
        // Each option icon is shown only when the options text contains its keyword; the false
        // argument makes the match case-sensitive.
        binding.optLuggage.setVisibility(StringsKt.contains(options, "Bagaje", false) ? View.VISIBLE : View.GONE);
        binding.optVignette.setVisibility(StringsKt.contains(options, "Rovinieta", false) ? View.VISIBLE : View.GONE);
        binding.optAc.setVisibility(StringsKt.contains(options, "A/C", false) ? View.VISIBLE : View.GONE);

        binding.getRoot().setOnClickListener(v -> onDetailsClick(order, v));
        binding.btnAccept.setOnClickListener(v -> onAcceptClick(order, v));
    }

    @Override
    public RideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches item views
        // itself.
        RideItemBinding binding = RideItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RideViewHolder(binding);
    }

    public final class RideViewHolder extends RecyclerView.ViewHolder {
        private final RideItemBinding binding;

        public RideViewHolder(RideItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final RideItemBinding getBinding() {
            return binding;
        }
    }
}
