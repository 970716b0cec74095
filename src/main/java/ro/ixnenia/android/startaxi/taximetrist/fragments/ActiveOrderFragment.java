/*
 * Runs the screen for an accepted order on its way to pickup. Once the map is ready and the fare
 * state holds an accepted order, navigation starts toward its pickup address. Each location update
 * then refreshes the remaining distance, the time-left text and the arrived button. Two loops
 * share the main-thread handler: a time-left refresh every 300 ms and, after the arrived tap, a
 * waiting-time tick every second. onStop cancels both. The arrived and picked-up taps call the
 * driver API, and the replies update the chat or the active order.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.views.ActiveOrderView;

import unnamed.CancelWarningDialog;
import unnamed.ChatMessageStore;
import unnamed.DebugUtil;
import unnamed.FareState;
import unnamed.FragmentActiveOrderBinding;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import unnamed.LayoutMapActionsBinding;
import unnamed.LayoutNavigationPanelBinding;
import unnamed.Order;
import unnamed.OrderEventRequest;
import unnamed.OrderIdRequest;
import unnamed.ResultCallback;
import unnamed.RideController;
import unnamed.RouteProgress;
import kotlin.Unit;
import unnamed.ViewBindingLazy;

public final class ActiveOrderFragment extends NavigationMapFragment<FragmentActiveOrderBinding> {

    /**
     * Creates the view binding on first use.
     */
    private final Lazy bindingDelegate;
    /**
     * Built on the main looper, so every posted runnable touches views on the UI thread.
     */
    private final Handler handler;
    /**
     * Set by the arrived tap and never reset here, so the button stays hidden for the rest of the
     * fragment's life.
     */
    private boolean arrivedClicked;
    /**
     * Kept so a later startTicker can cancel this ticker before starting a new one.
     */
    private Runnable updateRunnable;
    /**
     * One stable instance, so removeCallbacks in refreshOrder finds and drops the pending post.
     */
    private final Runnable refreshRunnable = () -> scheduleRefresh(this);

    public ActiveOrderFragment() throws NoSuchMethodException {
        this.bindingDelegate = new ViewBindingLazy<>(FragmentActiveOrderBinding.class, this);
        this.handler = new Handler(Looper.getMainLooper());
    }


    private static final Unit openChat(ActiveOrderFragment __this) {
        __this.navigateMainTab(R.id.chatFragment);
        return Unit.INSTANCE;
    }

    /**
     * The order id is read at the tap and is -1 if there is no accepted order then.
     * The flag keeps later location updates from showing the button again.
     */
    private static final void onArrivedClick(ActiveOrderFragment __this, View view) {
        Order o = AppState.INSTANCE.getFareState().getValue().getAcceptedOrder();
        __this.notifyDriverArrived(o != null ? o.getOrderId() : -1);
        __this.startTicker();
        FragmentActiveOrderBinding binding = __this.getBinding();
        if (binding != null) {
            View btnArrived = binding.btnArrived;
            if (btnArrived != null) {
                btnArrived.setVisibility(View.GONE);
            }
        }
        __this.arrivedClicked = true;
    }

    /**
     * Only payment method 1 waits for the server's confirmPickup reply before changing state. Any
     * other method hands the order straight to RideController without a request. A null order does
     * nothing.
     */
    private static final Unit onPickedUpClick(ActiveOrderView __this) {
        Order o = __this.getOrder();
        if (o != null) {
            if (o.getPaymentMethod() == 1) {
                OrderIdRequest request = new OrderIdRequest(o.getOrderId());
                ApiController.INSTANCE.getDriverApi().confirmPickup(request).enqueue(new ResultCallback<>(result -> onPickedUpConfirm(__this, result)));
            } else {
                RideController.instance.assignOrderToRide(o);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The order is read from the view again when the reply arrives and passed as the second
     * argument, with null as the first.
     */
    private static final Unit onPickedUpConfirm(ActiveOrderView __this, String it) {
        AppManager.INSTANCE.updateActiveOrder(null, __this.getOrder());
        return Unit.INSTANCE;
    }

    private static final Unit onCancelClick(ActiveOrderFragment __this) {
        new CancelWarningDialog().show(__this.requireActivity().getSupportFragmentManager(), "CancelWarningDialog");
        return Unit.INSTANCE;
    }


    /**
     * Drops the pending refresh only, so the per-second ticker keeps running. Since this also runs
     * on each location update, at most one refresh is queued at a time.
     */
    private void refreshOrder() {
        handler.removeCallbacks(refreshRunnable);

        // A missing order and a null time-left both display as an empty string.
        String formattedTimeLeft = null;
        Order o = AppState.INSTANCE.getFareState().getValue().getAcceptedOrder();
        if (o != null) {
            formattedTimeLeft = o.getFormattedTimeLeft();
        }
        if (formattedTimeLeft == null) {
            formattedTimeLeft = "";
        }
        setCurrentTime(formattedTimeLeft);
        // Repeats every 300 ms until onStop clears the handler.
        handler.postDelayed(refreshRunnable, 300);
    }

    private static final void scheduleRefresh(ActiveOrderFragment __this) {
        __this.refreshOrder();
    }

    private void startTicker() {
        AppState.INSTANCE.getArrivedAt().set(System.currentTimeMillis());
        // Cancels an earlier ticker, so a second arrived tap restarts the count instead of running
        // two loops.
        if (this.updateRunnable != null) {
            this.handler.removeCallbacks(this.updateRunnable);
        }
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentActiveOrderBinding binding = getBinding();
                if (binding != null) {
                    ActiveOrderView activeOrder = binding.activeOrder;
                    if (activeOrder != null) {
                        activeOrder.updateWaitingTime();
                    }
                }
                // Reposts itself every second. Only removal from the handler ends it, as in onStop
                // or a later startTicker.
                handler.postDelayed(this, 1000);
            }
        };
        this.handler.postDelayed(this.updateRunnable, 1000);
    }

    private void notifyDriverArrived(int orderId) {
        // The text is read now, while the fragment is attached, so the reply callback needs no
        // context.
        String userMsg = getString(R.string.driverArrived);
        // Event type 2 with key KEY_DRIVER_ARRIVED. A -1 id is sent as is when no order was
        // accepted at the tap.
        OrderEventRequest request = new OrderEventRequest(orderId, 2, "KEY_DRIVER_ARRIVED");
        ApiController.INSTANCE.getDriverApi().sendOrderEvent(request).enqueue(new ResultCallback<>(result -> onArrivedConfirm(userMsg, result)));
    }

    private static final Unit onArrivedConfirm(String userMsg, String it) {
        ChatMessageStore.INSTANCE.addMessage(new Order.Message(userMsg, true));
        return Unit.INSTANCE;
    }

    private void updateArrivedButton(double distance) {
        if (!this.arrivedClicked) {
            FragmentActiveOrderBinding binding = getBinding();
            if (binding != null) {
                View btnArrived = binding.btnArrived;
                if (btnArrived != null) {
                    // For example, 200 or 350 remaining shows the button and 351 hides it. Once
                    // arrivedClicked is set, the button is left as it is.
                    double d = 350.0d;
                    int visibility = (distance <= d) ? View.VISIBLE : View.GONE;
                    btnArrived.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        FragmentActiveOrderBinding binding = getBinding();
        if (binding != null) {
            ActiveOrderView activeOrder = binding.activeOrder;
            if (activeOrder != null) {
                // The view takes the accepted order at each start, so returning to the screen
                // shows the latest one. refreshOrder then restarts the loop that onStop ended.
                activeOrder.setOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder());
                activeOrder.showPaymentMethod();
            }
        }
        refreshOrder();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null clears every pending post on this handler, both the refresh and the waiting-time
        // ticker. onStart restarts only the refresh.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Drawable markerDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.order_marker);
        setMarkerDrawable(markerDrawable);

        super.onViewCreated(view, savedInstanceState);
        FragmentActiveOrderBinding binding = getBinding();
        if (binding != null) {
            View btnArrived = binding.btnArrived;
            if (btnArrived != null) {
                // Hidden at first; updateArrivedButton shows it once the remaining distance is
                // small enough.
                btnArrived.setVisibility(View.GONE);
            }
        }

        OnBackPressedDispatcher onBackPressed = requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Tied to the view's lifecycle. The callback removes itself on its first press, so one
        // back press is swallowed and later ones take the normal path.
        onBackPressed.addCallback(viewLifecycleOwner, new BackPressCallback());

        LayoutNavigationPanelBinding panelBinding = getPanelBinding();
        if (panelBinding != null) {
            View searchToolbar = panelBinding.searchToolbar;
            if (searchToolbar != null) {
                searchToolbar.setVisibility(View.GONE);
            }
        }

        FragmentActiveOrderBinding viewBinding = getBinding();
        if (viewBinding != null) {
            ActiveOrderView activeOrder = viewBinding.activeOrder;
            if (activeOrder != null) {
                activeOrder.setOnChatClick(() -> openChat(this));
                LayoutMapActionsBinding actions = getActionsBinding();
                if (actions != null) {
                    FloatingActionButton btnWaze = actions.btnWaze;
                    if (btnWaze != null) {
                        btnWaze.setVisibility(View.VISIBLE);
                    }
                }

                FragmentActiveOrderBinding arrivedBinding = getBinding();
                if (arrivedBinding != null) {
                    View btnArrived = arrivedBinding.btnArrived;
                    if (btnArrived != null) {
                        btnArrived.setOnClickListener(view1 -> onArrivedClick(this, view1));
                    }
                }

                // Captures the view rather than the fragment and reads its order only at the tap.
                activeOrder.setOnPickedUpClick(() -> onPickedUpClick(activeOrder));
                activeOrder.setOnCancelButtonClick(() -> onCancelClick(this));
            }
        }
    }

    @Override
    public FragmentActiveOrderBinding getBinding() {
        return (FragmentActiveOrderBinding) this.bindingDelegate.getValue();
    }

    @Override
    public void onLocationUpdate(@NonNull Location location, @NonNull RouteProgress routeProgress) {
        super.onLocationUpdate(location, routeProgress);
        if (!isFragmentReady()){
            return;
        }


        FragmentActiveOrderBinding binding = getBinding();
        if (binding != null) {
            ActiveOrderView activeOrder = binding.activeOrder;
            if (activeOrder != null) {
                String remainingString = getLocationProvider().format(routeProgress.getDistanceRemaining()).toString();
                activeOrder.setRemainingDistance(remainingString);
            }
        }
        // Checked again before the button and refresh, which touch views after the distance text
        // has been set.
        if (!isFragmentReady()){
            return;
        }

        // refreshOrder restarts its 300 ms delay here, so frequent location updates keep the
        // time-left text current.
        updateArrivedButton(routeProgress.getDistanceRemaining());
        refreshOrder();
    }

    @Override
    public void onError(boolean isStarted) {
        super.onError(isStarted);
    }

    @Override
    public void onFareStateChanged(FareState ao) {
        super.onFareStateChanged(ao);
        Order activeOrder = ao.getAcceptedOrder();
        // Navigation gets a one-item list, the pickup address, and starts only when isReadyAndSafe
        // allows.
        if (activeOrder != null && isReadyAndSafe()) {
            DebugUtil.INSTANCE.logInfo(getLogTag(), "handleActiveOrders o3 -> startNavigation");
            this.startNavigation(CollectionsKt.listOf(activeOrder.getPickupAddress()));
        }
    }

    @Override
    public void onMapReady() {
        super.onMapReady();

        if (!isFragmentReady()){
            return;
        }

        // Replays the current fare state, so navigation starts even if the order arrived before
        // the map was ready.
        this.onFareStateChanged(AppState.INSTANCE.getFareState().getValue());
    }
}
