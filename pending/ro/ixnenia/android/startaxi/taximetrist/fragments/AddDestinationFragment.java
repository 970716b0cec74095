package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.activities.PlaceSearchActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;

import unnamed.AddressResponse;
import unnamed.DebugUtil;
import unnamed.DestinationsRequest;
import unnamed.DriverApi;
import unnamed.FareState;
import unnamed.FragmentAddDestinationBinding;
import unnamed.Fy;
import unnamed.GeoAddress;
import unnamed.LocationTracker2;
import unnamed.Order;
import unnamed.PlacesDragAdapter;
import unnamed.ResultCallback;
import unnamed.Uk;
import unnamed.ViewBindingDelegate;
import unnamed.Vs0;
import unnamed.gM;
import unnamed.nI;
import unnamed.p20;
import unnamed.qb0;
import unnamed.sb;
import unnamed.y2;
import unnamed.zb;

/**
 * Screen for editing the list of stops. With an active order the list is sent to the server;
 * without one it is kept in the static shared points and read by NotAvailableFragment.
 */
public final class AddDestinationFragment extends ViewBindingFragment<FragmentAddDestinationBinding> {

    /**
     * Started with a place index and the last known location; its result is applied back to the
     * same index in the adapter.
     */
    private final y2<p20<Integer, Location>> placeResultLauncher;

    private PlacesDragAdapter placesDragAdapter;

    public static final SharedPoints companion = new SharedPoints(null);

    /**
     * Static, so it outlives this fragment. NotAvailableFragment routes these points and then
     * clears them in onMapReady.
     */
    private static final LinkedList<GeoAddress> sharedPoints = new LinkedList<>();

    private final gM binding = new ViewBindingDelegate<FragmentAddDestinationBinding>(FragmentAddDestinationBinding.class, this);

    /**
     * A public static final class that represents a shared object containing a list of points.
     */
    public static final class SharedPoints {
        private SharedPoints() {
        }

        public SharedPoints(Uk marker) {
            this();
        }

        // Getter and setter for the shared points
        /**
         * Returns a list of points used for storing shared data.
         *
         * @return a LinkedList of GeoAddresses representing the shared points
         */
        public final LinkedList<GeoAddress> getSharedPoints() {
            return AddDestinationFragment.getSharedPoints();
        }

        /**
         * Refills the same list instance rather than replacing it, so callers already holding
         * getSharedPoints() see the new contents.
         */
        public final void setSharedPoints(List<? extends GeoAddress> list) {
            nI.i(list, "points");
            LinkedList<GeoAddress> sp = getSharedPoints();
            sp.clear();
            sp.addAll(list);
        }

        // Clears the shared points
        public final void clearSharedPoints() {
            getSharedPoints().clear();
        }
    }

    public AddDestinationFragment() throws NoSuchMethodException {
        // Each result is handed to onPlaceSelected$lambda$0 together with this fragment.
        y2 launcher = z1(PlaceSearchActivity.Companion.getContract(),
                result -> AddDestinationFragment.onPlaceSelected$lambda$0(this, (p20) result));
        nI.h(launcher, "registerForActivityResult(...)");
        this.placeResultLauncher = launcher;
    }

    /**
     * Returns the shared points.
     *
     * @return The shared points.
     */
    public static final LinkedList<GeoAddress> getSharedPoints() {
        return sharedPoints;
    }

    /**
     * Loads the current address using the PlacesApi.
     */
    private final void loadCurrentAddress() {
        // Uses the filtered current point. A failure or an empty body leaves the current-address
        // label as it was.
        ApiController.INSTANCE.getPlacesApi().reverseGeocode(LocationTracker2.filter.getPoint().latitude(), LocationTracker2.filter.getPoint().longitude()).E(new zb<AddressResponse>() {
            @Override
            public void a(sb<AddressResponse> call, qb0<AddressResponse> response) {
                GeoAddress address;
                nI.i(call, "c");
                nI.i(response, "r");
                AddressResponse body = response.a();
                if (body != null && (address = body.getAddress()) != null) {
                    // The reply can arrive after the view is gone, so the label is only written
                    // while the fragment is still ready.
                    if (AddDestinationFragment.this.isFragmentReady()) {
                        FragmentAddDestinationBinding viewBinding = AddDestinationFragment.this.getBinding();
                        if (viewBinding != null) {
                            TextView textView = viewBinding.currentAddress;
                            if (textView != null) {
                                textView.setText(address.getShortStreetName());
                            }
                        }
                    }
                }
            }

            @Override
            public void b(sb<AddressResponse> call, Throwable th) {
                nI.i(call, "call");
                nI.i(th, "t");
            }
        });
    }

    /**
     * Shows the add-stop button for at most three places and enables the done button once there is a place.
     *
     * @param viewBinding the screen's views
     * @param i           the number of places
     * @return Unit
     */
    private static final Vs0 updateAddressCount$lambda$0(FragmentAddDestinationBinding viewBinding, int i) {
        DebugUtil.INSTANCE.logInfo("XXX", "count: " + i);
        // 8 is View.GONE and 0 is View.VISIBLE. With 3 places the button still shows, so a fourth
        // can be added; at 4 it is hidden.
        viewBinding.addStop.setVisibility(i > 3 ? 8 : 0);
        // An empty list cannot be submitted.
        viewBinding.btnDone.setEnabled(i > 0);
        return Vs0.a;
    }

    /**
     * Push the selected place to the placeResultLauncher along with the index and the last known location
     *
     * @param addDestinationFragment the fragment holding the launcher
     * @param i                      the index of the selected place
     * @return Unit
     */
    private static final Vs0 pushSelectedPlace$lambda$1(AddDestinationFragment addDestinationFragment, int i) {
        addDestinationFragment.placeResultLauncher.a(new p20<>(i, LocationTracker2.filter.getLastKnownLocation()));
        return Vs0.a;
    }

    private static final void onAddStopClicked$lambda$2(AddDestinationFragment addDestinationFragment, View view) {
        // Only assigned in Y0, and only when the binding was present.
        PlacesDragAdapter adapter = addDestinationFragment.placesDragAdapter;
        if (adapter == null) {
            nI.v("placesDragAdapter");
            adapter = null;
        }
        adapter.addStop();
    }

    private static final void onBackClicked$lambda$3(AddDestinationFragment addDestinationFragment, View view) {
        addDestinationFragment.B1().T().a1();
    }

    private static final void onDoneClicked$lambda$4(AddDestinationFragment addDestinationFragment, View view) {
        addDestinationFragment.submitOrder();
    }

    private static final void onPlaceSelected$lambda$0(AddDestinationFragment addDestinationFragment, p20 result) {
        // A null result leaves every place unchanged.
        if (result != null) {
            PlacesDragAdapter adapter = addDestinationFragment.placesDragAdapter;
            if (adapter == null) {
                nI.v("placesDragAdapter");
                adapter = null;
            }
            adapter.setPlace((Integer) result.c(), (GeoAddress) result.d());
        }
    }

    /**
     * With an order, the places go to the server and the screen closes only after the updated
     * order comes back. Without one, nothing is sent and the screen closes at once.
     */
    private final void submitOrder() {
        FareState state = (FareState) AppState.INSTANCE.getFareState().getValue();
        Order order = state.getOrder();

        if (order != null) {
            DriverApi driverApi = ApiController.INSTANCE.getDriverApi();
            int orderId = order.getOrderId();

            DestinationsRequest param = new DestinationsRequest(orderId,
                    placesDragAdapter.getPlaces()
            );

            driverApi.updateDestinations(param).E(new ResultCallback<>(new Fy<Order, Vs0>() {
                @Override
                public Vs0 invoke(Order order) {
                    nI.i(order, "it");
                    // The server's returned order replaces the local one before leaving, so the
                    // previous screen shows the updated route.
                    AppManager.updateOrder(AppManager.instance, null, order, 1, null);

                    // Go back
                    AddDestinationFragment.this.B1().T().a1();

                    return Vs0.a;
                }
            }, null, 2, null));

        } else {
            // This appends to the shared points rather than replacing them.
            sharedPoints.addAll(placesDragAdapter.getPlaces());

            // Go back
            AddDestinationFragment.this.B1().T().a1();
        }
    }

    /**
     * Overrides the onViewCreated method to perform additional setup.
     *
     * @param view   The view that has been created.
     * @param bundle The saved instance state bundle.
     */
    @Override
    public void Y0(View view, Bundle bundle) {
        nI.i(view, "view");
        super.Y0(view, bundle);

        // Started before the binding is read; the reply checks readiness itself.
        loadCurrentAddress();

        final FragmentAddDestinationBinding viewBinding = this.getBinding();
        if (viewBinding != null) {
            RecyclerView dragList = viewBinding.addresses;
            nI.h(dragList, "addresses");

            PlacesDragAdapter adapter = new PlacesDragAdapter(
                    dragList,
                    (Fy<Integer, Vs0>) value -> AddDestinationFragment.updateAddressCount$lambda$0(viewBinding, value),
                    (Fy<Integer, Vs0>) value -> AddDestinationFragment.pushSelectedPlace$lambda$1(AddDestinationFragment.this, value));

            // Prefill with the order's remaining waypoints, else with the shared points
            Order o = ((FareState) AppState.INSTANCE.getFareState().getValue()).getOrder();
            // The order's remaining waypoints win. Shared points are used when there is no order
            // or it has no waypoint list.
            List points = o != null ? o.getRemainingWaypoints() : null;
            adapter.setPlaces(points != null ? points : sharedPoints);

            // Stored after prefilling, so the click handlers below always find a filled adapter.
            this.placesDragAdapter = adapter;

            viewBinding.addStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    AddDestinationFragment.onAddStopClicked$lambda$2(AddDestinationFragment.this, view2);
                }
            });

            viewBinding.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    AddDestinationFragment.onBackClicked$lambda$3(AddDestinationFragment.this, view2);
                }
            });

            viewBinding.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    AddDestinationFragment.onDoneClicked$lambda$4(AddDestinationFragment.this, view2);
                }
            });
        }

    }

    @Override
    public FragmentAddDestinationBinding getBinding() {
        return (FragmentAddDestinationBinding) this.binding.getValue();
    }
}
