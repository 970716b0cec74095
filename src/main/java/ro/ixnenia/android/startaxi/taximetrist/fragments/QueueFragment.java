package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.os.Bundle;
import android.view.View;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;
import ro.ixnenia.android.startaxi.taximetrist.views.LifecycleRecyclerView;

import unnamed.DriverInfo;
import unnamed.FareState;
import unnamed.FragmentQueueBinding;
import unnamed.Order;
import unnamed.ViewBindingLazy;

/**
 * Queue map screen that shows the current booking in an order panel.
 */
public final class QueueFragment extends NavigationMapFragment<FragmentQueueBinding> {

    private final Lazy<FragmentQueueBinding> binding = new ViewBindingLazy<FragmentQueueBinding>(FragmentQueueBinding.class, this);

    public QueueFragment() throws NoSuchMethodException {
    }

    private static final Unit onOrderHidden() {
        // Hiding the order panel clears the passenger (-1: no order bid on).
        AppState.INSTANCE.getPickupIndex().setValue(-1);
        return Unit.INSTANCE;
    }

    /**
     * Updates the current order.
     *
     * @param viewBinding the screen's views
     * @param order the new order
     */
    private static final Unit showPushedOrder(FragmentQueueBinding viewBinding, Order order) {
        viewBinding.order.setOrder(order);
        return Unit.INSTANCE;
    }

    /**
     * Overrides the getBinding() function in the superclass.
     *
     * @return the binding of this screen
     */
    @Override
    public FragmentQueueBinding getBinding() {
        return binding.getValue();
    }

    /**
     * Override function called when the view is created.
     *
     * @param view The view that was created.
     * @param savedInstanceState The saved state of the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        final FragmentQueueBinding binding = this.getBinding();
        if (binding != null) {
            binding.order.setOnHide(() -> QueueFragment.onOrderHidden());

            LifecycleRecyclerView queues = binding.queues;
            Intrinsics.checkNotNullExpressionValue(queues, "queues");
            setupQueues(queues);

            // Every booking change, including null, is passed to the order panel.
            AppState.INSTANCE.getPushedOrder().observe(getViewLifecycleOwner(), new QueueFunctionObserver(new Function1<Order, Unit>() {
                @Override
                public Unit invoke(Order order) {
                    return QueueFragment.showPushedOrder(binding, order);
                }
            }));
        }
    }

    /**
     * Updates the driver status.
     *
     * @param ride the ride of the taximeter, null when there is none
     */
    @Override
    public void onRideChanged(Ride ride) {
        super.onRideChanged(ride);

        // The status goes to true only when both the ride and the fare state's active ride (the
        // order of the ride under way) are null.
        if (ride == null) {
            FareState fare = AppState.INSTANCE.getFareState().getValue();
            if (fare.getCurrentOrder() == null) {
                AppManager.INSTANCE.updateDriverStatus(true);
            }
        }
    }

    /**
     * Invoked when the signed-in driver (its state) changes.
     *
     * @param routeState The signed-in driver, whose state 2 is busy.
     */
    @Override
    public void onStatusRoute(DriverInfo routeState) {
        super.onStatusRoute(routeState);

        // The status goes to false only for driver state 2 (busy) while a passenger is set.
        if (routeState != null && routeState.getState() == 2) {
            if (AppState.INSTANCE.getPickupIndex().getValue() > 0) {
                AppManager.INSTANCE.updateDriverStatus(false);
            }
        }
    }
}
