/*
 * Runs the screen for a ride in progress. It shows navigation through the current order's
 * remaining waypoints, a ride panel, a list of incoming ride requests and a bid view. Picking a
 * request loads it into the bid view and hides the panel and list until the bid view hides again.
 * Near the end of a leg, location updates ask the driver to confirm the waypoint, only with no
 * dialog set and at least 20 seconds after the last prompt. Fare-state changes toggle the message
 * button and request list and restart navigation for a current order. Completing the ride depends
 * on the payment method.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;
import ro.ixnenia.android.startaxi.taximetrist.views.ActiveRideView;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderBidView;

import unnamed.FareState;
import unnamed.ConfirmDialogFragment;
import unnamed.DebugUtil;
import unnamed.FragmentActiveRideBinding;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import unnamed.LocationService;
import unnamed.LayoutMapActionsBinding;
import unnamed.Order;
import unnamed.OrderIdRequest;
import unnamed.OrderPaymentDialog;
import unnamed.ResultCallback;
import unnamed.RideFinishDialog;
import unnamed.RideRequestAdapter;
import unnamed.RouteProgress;
import unnamed.DriverInfo;
import kotlin.Unit;
import unnamed.ViewBindingLazy;

public final class ActiveRideFragment extends NavigationMapFragment<FragmentActiveRideBinding> {

    private final Lazy bindingDelegate;

    public ActiveRideFragment() throws NoSuchMethodException {
        this.bindingDelegate = new ViewBindingLazy<>(FragmentActiveRideBinding.class, this);
    }

    /**
     * Reports the driver status as true only while navigation runs and no waypoint is the target;
     * otherwise it sends nothing.
     */
    private void updateNavigationState() {
        if (isReadyAndSafe() && isFragmentReady()) {
            if (getNavigation().isStarted() && !getNavigation().isHeadingToWaypoint()) {
                AppManager.INSTANCE.updateDriverStatus(true);
            }
        }
    }

    private static final Unit bindOrderBid(FragmentActiveRideBinding __this, Order o) {
        __this.orderBid.setOrder(o);
        return Unit.INSTANCE;
    }

    /**
     * When the bid view hides, the ride panel returns. The request list returns only if no order
     * is accepted, matching onFareStateChanged.
     */
    private static final Unit showActiveRide(FragmentActiveRideBinding __this) {
        __this.activeRide.setVisibility(View.VISIBLE);
        Order activeOrder = AppState.INSTANCE.getFareState().getValue().getAcceptedOrder();
        if (activeOrder == null) {
            __this.orders.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }

    private static final Unit hideActiveRide(FragmentActiveRideBinding __this, Order it) {
        __this.activeRide.setVisibility(View.GONE);
        __this.orders.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    private static final Unit onSearchClick(ActiveRideFragment __this) {
        // Above the ride, so that the add-destination screen's popBackStack returns to it.
        __this.getNavController().navigate(R.id.addDestinationFragment);
        return Unit.INSTANCE;
    }

    /**
     * Reads the current order, not the accepted one. Payment method 1 asks the server to complete
     * the order and waits for the reply. Any other method sets the ride's destination to the last
     * known location and opens the finish dialog. With no current order, or no ride in that
     * branch, nothing happens.
     */
    private static final Unit onRideCompleteClick(ActiveRideView __this) {
        AppState appState = AppState.INSTANCE;
        Order activeOrder = appState.getFareState().getValue().getCurrentOrder();
        if (activeOrder != null) {
            if (activeOrder.getPaymentMethod() == 1) {
                OrderIdRequest request = new OrderIdRequest(activeOrder.getOrderId());
                ApiController.INSTANCE.getDriverApi().completeOrder(request).enqueue(new ResultCallback<>(result -> onRideCompleteConfirm(activeOrder, __this, result)));
            } else {
                Ride ride = appState.getRide().getValue();
                if (ride != null) {
                    ride.setDestination(LocationService.LocationFilter.getLastKnownLocation());
                    new RideFinishDialog().showDialog(__this.getContext(), true);
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The payment dialog uses the order captured at the tap, not one read when the reply arrives.
     */
    private static final Unit onRideCompleteConfirm(Order activeOrder, ActiveRideView __this, Object it) {
        OrderPaymentDialog.Companion.newInstance(activeOrder.getOrderId()).showDialog(__this.getContext(), true);
        // The accepted order is kept; only the ride's order is cleared.
        AppManager.INSTANCE.updateActiveOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder(), null);
        return Unit.INSTANCE;
    }

    private static final Unit onBtnGoClick(FragmentActiveRideBinding __this) {
        __this.initializeNav.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Stays set after confirm or deny, so it blocks new prompts until onFareStateChanged clears it
     * for a current order.
     */
    private ConfirmDialogFragment activeDialog;
    private boolean nearDestination;
    /**
     * Starts at 0, so the first prompt needs only a device uptime over 20 seconds.
     */
    private long waypointCheckTime;

    private void showWaypointDialog() {
        // Stamped before showing, so the 20-second gap counts from each prompt.
        this.waypointCheckTime = SystemClock.elapsedRealtime();
        ConfirmDialogFragment checkWaypoint = ConfirmDialogFragment.companion.create();
        this.activeDialog = checkWaypoint;
        // Confirming dismisses the dialog and sends the current order update; denying only
        // dismisses it.
        checkWaypoint.setOnConfirmListener(() -> onWaypointReached(this));
        checkWaypoint.setOnDenyListener(() -> dismissWaypointDialog(checkWaypoint));
        checkWaypoint.show(getParentFragmentManager(), "WaypointReachedDialog");
    }

    private static final Unit onWaypointReached(ActiveRideFragment __this) {
        __this.dismissRideDialog();
        return Unit.INSTANCE;
    }

    private static final Unit dismissWaypointDialog(ConfirmDialogFragment checkWaypoint) {
        checkWaypoint.dismiss();
        return Unit.INSTANCE;
    }

    private void dismissRideDialog() {
        ConfirmDialogFragment dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Sent whether or not a dialog was open.
        AppManager.INSTANCE.sendCurrentOrderUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNavigationState();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Drawable markerDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.ride_marker);
        setMarkerDrawable(markerDrawable);

        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, after the base view setup.
        AppManager.INSTANCE.clearActiveRide();

        FragmentActiveRideBinding binding = getBinding();
        if (binding != null) {
            OrderBidView orderBid = binding.orderBid;
            orderBid.setOnHide(() -> showActiveRide(binding));
            orderBid.setOnOrder(it -> hideActiveRide(binding, it));
            ActiveRideView activeRide = binding.activeRide;
            // Starts with the current order; onFareStateChanged replaces it when a new one
            // arrives.
            activeRide.setOrder(AppState.INSTANCE.getFareState().getValue().getCurrentOrder());
            activeRide.setOnSearchClick(() -> onSearchClick(this));
            activeRide.setOnRideCompleteClick(() -> onRideCompleteClick(activeRide));
            activeRide.setOnBtnGoClick(() -> onBtnGoClick(binding));

            RecyclerView orders = binding.orders;
            Function1 callback = (Function1<Order, Unit>) o -> bindOrderBid(binding, o);
            // The adapter follows the orders with the activity's lifecycle. Tapping a request loads
            // it into the bid view.
            RideRequestAdapter adapter = new RideRequestAdapter(requireContext(), 1, callback);
            orders.setAdapter(adapter);
        }
    }

    @Override
    public FragmentActiveRideBinding getBinding() {
        return (FragmentActiveRideBinding) this.bindingDelegate.getValue();
    }

    @Override
    public void onLocationUpdate(@NonNull Location location, @NonNull RouteProgress routeProgress) {
        super.onLocationUpdate(location, routeProgress);

        // Within 100 of the end of the current leg while heading to a waypoint, the flag is set.
        // It stays set until the current order changes in onFareStateChanged.
        if (routeProgress.getLegDistanceRemaining() < 100 && getNavigation().isHeadingToWaypoint()) {
            this.nearDestination = true;
        }

        // The flag may be set while the fragment is not ready, but the prompt itself waits for
        // readiness.
        if (isFragmentReady() && this.nearDestination && this.activeDialog == null) {
            // For example, a prompt at 100000 ms blocks another until after 120000 ms, even once
            // activeDialog is cleared.
            if (SystemClock.elapsedRealtime() - this.waypointCheckTime > 20000) {
                showWaypointDialog();
            }
        }

        if (!isFragmentReady()){
            return;
        }

        FragmentActiveRideBinding binding = getBinding();
        if (binding != null) {
            ActiveRideView activeRide = binding.activeRide;
            if (activeRide != null) {
                String remainingString = getLocationProvider().format(routeProgress.getDistanceRemaining()).toString();
                activeRide.setRemainingDistance(remainingString);
            }
        }
    }

    @Override
    public void onRunning(boolean isStarted) {
        super.onRunning(isStarted);
        LayoutMapActionsBinding actions = getActionsBinding();
        if (actions != null) {
            FloatingActionButton btnWaze = actions.btnWaze;
            if (btnWaze != null) {
                // Shown whenever navigation runs; the status check then repeats under the same
                // guards.
                btnWaze.setVisibility(View.VISIBLE);
            }
        }

        if (isReadyAndSafe() && isFragmentReady()) {
            updateNavigationState();
        }
    }

    @Override
    public void onError(boolean isStarted) {
        super.onError(isStarted);
        // Before navigation starts, an error sends the current order update and leaves the map
        // buttons alone. Once started, it only hides the delete button.
        if (!isStarted) {
            AppManager.INSTANCE.sendCurrentOrderUpdate();
            return;
        }
        if (isReadyAndSafe() && isFragmentReady()) {
            LayoutMapActionsBinding actions = getActionsBinding();
            if (actions != null) {
                FloatingActionButton btnDelete = actions.btnDelete;
                if (btnDelete != null) {
                    btnDelete.hide();
                }
            }
        }
    }

    @Override
    public void onFareStateChanged(FareState ao) {
        super.onFareStateChanged(ao);
        LayoutMapActionsBinding actions = getActionsBinding();
        if (actions != null) {
            FloatingActionButton btnOrderMessage = actions.btnOrderMessage;
            if (btnOrderMessage != null) {
                // Follows whether an order is accepted. The block below sets the same state again
                // and also hides the request list when one is.
                if (ao.getAcceptedOrder() != null) {
                    btnOrderMessage.show();
                } else {
                    btnOrderMessage.hide();
                }
            }
        }
        if (ao.getAcceptedOrder() != null) {
            LayoutMapActionsBinding shownActions = getActionsBinding();
            if (shownActions != null) {
                FloatingActionButton btnOrderMessage = shownActions.btnOrderMessage;
                if (btnOrderMessage != null) {
                    btnOrderMessage.show();
                }
            }
            FragmentActiveRideBinding binding = getBinding();
            if (binding != null) {
                View orders = binding.orders;
                if (orders != null) {
                    orders.setVisibility(View.GONE);
                }
            }
        } else {
            LayoutMapActionsBinding hiddenActions = getActionsBinding();
            if (hiddenActions != null) {
                FloatingActionButton btnOrderMessage = hiddenActions.btnOrderMessage;
                if (btnOrderMessage != null) {
                    btnOrderMessage.hide();
                }
            }
        }

        Order o = ao.getCurrentOrder();
        if (o != null) {
            // A new current order closes any waypoint dialog and resets the flag, so the next
            // prompt waits until the new route gets close again.
            ConfirmDialogFragment dialog = this.activeDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            this.activeDialog = null;
            this.nearDestination = false;
            if (isReadyAndSafe()) {
                FragmentActiveRideBinding rideBinding = getBinding();
                if (rideBinding != null) {
                    ActiveRideView activeRide = rideBinding.activeRide;
                    if (activeRide != null) {
                        activeRide.setOrder(o);
                    }
                }
                DebugUtil.INSTANCE.logInfo(getLogTag(), "handleActiveOrders o4 -> startNavigation");
                // Navigation is rebuilt from the order's remaining waypoints whenever a current
                // order arrives and isReadyAndSafe allows.
                startNavigation(o.getRemainingWaypoints());
            }
        }
    }

    @Override
    public void onStatusRoute(DriverInfo routeState) {
        super.onStatusRoute(routeState);
        FragmentActiveRideBinding binding = getBinding();
        if (binding != null) {
            View orders = binding.orders;
            if (orders != null) {
                // The list shows (0 is View.VISIBLE) only in the driver's state 2 (busy). A null
                // driver or any other state hides it (8 is View.GONE).
                orders.setVisibility((routeState == null || routeState.getState() != 2) ? 8 : 0);
            }
        }
    }

    @Override
    public void onMapReady() {
        super.onMapReady();
        if (!isFragmentReady()){
            return;
        }

        // Replays the current fare state once the map is ready, so an order already present starts
        // navigation.
        this.onFareStateChanged(AppState.INSTANCE.getFareState().getValue());
    }
}
