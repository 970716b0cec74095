package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.os.Bundle;
import android.view.View;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.views.LifecycleRecyclerView;

import unnamed.DriverRide;
import unnamed.FareState;
import unnamed.FragmentQueueBinding;
import unnamed.Fy;
import unnamed.Order;
import unnamed.RouteState;
import unnamed.ViewBindingDelegate;
import unnamed.Vs0;
import unnamed.gM;
import unnamed.nI;

/**
 * Queue map screen that shows the current booking in an order panel.
 */
public final class QueueFragment extends NavigationMapFragment<FragmentQueueBinding> {

    private final gM binding = new ViewBindingDelegate<FragmentQueueBinding>(FragmentQueueBinding.class, this);

    public QueueFragment() throws NoSuchMethodException {
    }

    private static final Vs0 onViewCreated$lambda$1$lambda$0() {
        // Hiding the order panel clears the passenger.
        AppState.INSTANCE.getPassenger().l(null);
        return Vs0.a;
    }

    /**
     * Updates the current order.
     *
     * @param viewBinding the screen's views
     * @param order the new order
     */
    private static final Vs0 onViewCreated$lambda$2(FragmentQueueBinding viewBinding, Order order) {
        viewBinding.order.setOrder(order);
        return Vs0.a;
    }

    /**
     * Overrides the getBinding() function in the superclass.
     *
     * @return the binding of this screen
     */
    @Override
    public FragmentQueueBinding getBinding() {
        return (FragmentQueueBinding) binding.getValue();
    }

    /**
     * Override function called when the view is created.
     *
     * @param view The view that was created.
     * @param savedInstanceState The saved state of the view.
     */
    @Override
    public void Y0(View view, Bundle savedInstanceState) {
        nI.i(view, "view");
        super.Y0(view, savedInstanceState);

        final FragmentQueueBinding binding = this.getBinding();
        if (binding != null) {
            binding.order.setOnHide(() -> QueueFragment.onViewCreated$lambda$1$lambda$0());

            LifecycleRecyclerView queues = binding.queues;
            nI.h(queues, "queues");
            bindQueues(queues);

            // Every booking change, including null, is passed to the order panel.
            AppState.INSTANCE.getBooking().f(d0(), new QueueFunctionObserver(new Fy<Order, Vs0>() {
                @Override
                public Vs0 invoke(Order order) {
                    return QueueFragment.onViewCreated$lambda$2(binding, order);
                }
            }));
        }
    }

    /**
     * Updates the driver status.
     *
     * @param ride the DriverRide object containing ride details
     */
    @Override
    public void onRideChanged(DriverRide ride) {
        super.onRideChanged(ride);

        // The status goes to true only when both the ride and the fare state's active ride are
        // null.
        if (ride == null) {
            FareState fare = (FareState) AppState.INSTANCE.getFareState().getValue();
            if (fare.getActiveRide() == null) {
                AppManager.INSTANCE.updateDriverStatus(true);
            }
        }
    }

    /**
     * Invoked when the route state of the app changes.
     *
     * @param routeState The current route state of the app.
     */
    @Override
    public void onRouteStateChanged(RouteState routeState) {
        super.onRouteStateChanged(routeState);

        // The status goes to false only for route state 2 while a passenger is set.
        if (routeState != null && routeState.getState() == 2) {
            if (AppState.INSTANCE.getPassenger().e() != null) {
                AppManager.INSTANCE.updateDriverStatus(false);
            }
        }
    }
}
