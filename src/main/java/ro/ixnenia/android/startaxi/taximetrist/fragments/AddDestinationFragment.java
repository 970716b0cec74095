package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Point;

import java.util.LinkedList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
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
import unnamed.GeoAddress;
import unnamed.LocationService;
import unnamed.Order;
import unnamed.PlacesDragAdapter;
import unnamed.ResultCallback;
import unnamed.ViewBindingLazy;

/**
 * Screen for editing the list of stops. With an active order the list is sent to the server;
 * without one it is kept in the static shared points and read by NotAvailableFragment.
 */
public final class AddDestinationFragment extends ViewBindingFragment<FragmentAddDestinationBinding> {

    /**
     * Started with a place index and the location searched around (see getSearchLocation); its
     * result is applied back to the same index in the adapter.
     */
    private final ActivityResultLauncher<Pair<Integer, Location>> placeResultLauncher;

    private PlacesDragAdapter placesDragAdapter;

    /**
     * Set by the screen that opens this one, just before opening it. Static, so it is there when
     * the new instance is built; that instance takes it and clears it, so an opening that sets
     * none never sees a point left from an earlier one.
     */
    private static Point startPoint;

    /**
     * The point the new stops are searched around and whose address is shown as the current one.
     * Null when the opener set none; the filtered current position is used then.
     */
    private final Point searchOrigin;

    public static final SharedPoints companion = new SharedPoints(null);

    /**
     * Static, so it outlives this fragment. NotAvailableFragment routes these points and then
     * clears them in onMapReady.
     */
    private static final LinkedList<GeoAddress> sharedPoints = new LinkedList<>();

    private final Lazy<FragmentAddDestinationBinding> binding = new ViewBindingLazy<FragmentAddDestinationBinding>(FragmentAddDestinationBinding.class, this);

    /**
     * A public static final class that represents a shared object containing a list of points.
     */
    public static final class SharedPoints {
        private SharedPoints() {
        }

        public SharedPoints(DefaultConstructorMarker marker) {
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
            Intrinsics.checkNotNullParameter(list, "points");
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
        // Each result is handed to onPlaceSelected together with this fragment.
        ActivityResultLauncher<Pair<Integer, Location>> launcher = registerForActivityResult(PlaceSearchActivity.Companion.getContract(),
                result -> AddDestinationFragment.onPlaceSelected(this, result));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.placeResultLauncher = launcher;

        this.searchOrigin = startPoint;
        startPoint = null;
    }

    /**
     * Sets the point the next opened screen searches new stops around and reverse-geocodes as
     * the current address.
     *
     * @param point the start point, or null for the filtered current position
     */
    public static final void setStartPoint(Point point) {
        startPoint = point;
    }

    /**
     * The start point handed over when this screen was opened, else the filtered current point.
     */
    private final Point getSearchPoint() {
        Point point = this.searchOrigin;
        return point != null ? point : LocationService.LocationFilter.getPoint();
    }

    /**
     * The start point as a Location, else the last known location.
     */
    private final Location getSearchLocation() {
        Point point = this.searchOrigin;
        if (point == null) {
            return LocationService.LocationFilter.getLastKnownLocation();
        }
        Location location = new Location("");
        location.setLatitude(point.latitude());
        location.setLongitude(point.longitude());
        return location;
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
        // Uses the start point, else the filtered current point. A failure or an empty body leaves
        // the current-address label as it was.
        Point point = getSearchPoint();
        ApiController.INSTANCE.getPlacesApi().reverseGeocode(point.latitude(), point.longitude()).enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                GeoAddress address;
                Intrinsics.checkNotNullParameter(call, "c");
                Intrinsics.checkNotNullParameter(response, "r");
                AddressResponse body = response.body();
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
            public void onFailure(Call<AddressResponse> call, Throwable th) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(th, "t");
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
    private static final Unit updateAddressCount(FragmentAddDestinationBinding viewBinding, int i) {
        DebugUtil.INSTANCE.logInfo("XXX", "count: " + i);
        // 8 is View.GONE and 0 is View.VISIBLE. With 3 places the button still shows, so a fourth
        // can be added; at 4 it is hidden.
        viewBinding.addStop.setVisibility(i > 3 ? 8 : 0);
        // An empty list cannot be submitted.
        viewBinding.btnDone.setEnabled(i > 0);
        return Unit.INSTANCE;
    }

    /**
     * Push the selected place to the placeResultLauncher along with the index and the location searched around
     *
     * @param addDestinationFragment the fragment holding the launcher
     * @param i                      the index of the selected place
     * @return Unit
     */
    private static final Unit pushSelectedPlace(AddDestinationFragment addDestinationFragment, int i) {
        addDestinationFragment.placeResultLauncher.launch(new Pair<>(i, addDestinationFragment.getSearchLocation()));
        return Unit.INSTANCE;
    }

    private static final void onAddStopClicked(AddDestinationFragment addDestinationFragment, View view) {
        // Only assigned in onViewCreated, and only when the binding was present.
        PlacesDragAdapter adapter = addDestinationFragment.placesDragAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("placesDragAdapter");
            adapter = null;
        }
        adapter.addStop();
    }

    private static final void onBackClicked(AddDestinationFragment addDestinationFragment, View view) {
        addDestinationFragment.getNavController().popBackStack();
    }

    private static final void onDoneClicked(AddDestinationFragment addDestinationFragment, View view) {
        addDestinationFragment.submitOrder();
    }

    private static final void onPlaceSelected(AddDestinationFragment addDestinationFragment, Pair result) {
        // A null result leaves every place unchanged.
        if (result != null) {
            PlacesDragAdapter adapter = addDestinationFragment.placesDragAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("placesDragAdapter");
                adapter = null;
            }
            adapter.setPlace((Integer) result.getFirst(), (GeoAddress) result.getSecond());
        }
    }

    /**
     * With an order, the places go to the server and the screen closes only after the updated
     * order comes back. Without one, nothing is sent and the screen closes at once.
     */
    private final void submitOrder() {
        FareState state = AppState.INSTANCE.getFareState().getValue();
        Order order = state.getCurrentOrder();

        if (order != null) {
            DriverApi driverApi = ApiController.INSTANCE.getDriverApi();
            int orderId = order.getOrderId();

            DestinationsRequest param = new DestinationsRequest(orderId,
                    placesDragAdapter.getPlaces()
            );

            driverApi.updateDestinations(param).enqueue(new ResultCallback<>(new Function1<Order, Unit>() {
                @Override
                public Unit invoke(Order order) {
                    Intrinsics.checkNotNullParameter(order, "it");
                    // The server's returned order replaces the local one before leaving, so the
                    // previous screen shows the updated route.
                    AppManager.INSTANCE.updateActiveOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder(), order);

                    // Go back
                    AddDestinationFragment.this.getNavController().popBackStack();

                    return Unit.INSTANCE;
                }
            }));

        } else {
            // The list was prefilled from the shared points, so it replaces them.
            companion.setSharedPoints(placesDragAdapter.getPlaces());

            // Go back
            AddDestinationFragment.this.getNavController().popBackStack();
        }
    }

    /**
     * Overrides the onViewCreated method to perform additional setup.
     *
     * @param view   The view that has been created.
     * @param bundle The saved instance state bundle.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        // Started before the binding is read; the reply checks readiness itself.
        loadCurrentAddress();

        final FragmentAddDestinationBinding viewBinding = this.getBinding();
        if (viewBinding != null) {
            RecyclerView dragList = viewBinding.addresses;
            Intrinsics.checkNotNullExpressionValue(dragList, "addresses");

            PlacesDragAdapter adapter = new PlacesDragAdapter(
                    dragList,
                    value -> AddDestinationFragment.updateAddressCount(viewBinding, value),
                    value -> AddDestinationFragment.pushSelectedPlace(AddDestinationFragment.this, value));

            // Prefill with the order's remaining waypoints, else with the shared points
            Order o = AppState.INSTANCE.getFareState().getValue().getCurrentOrder();
            // The order's remaining waypoints win. Shared points are used when there is no order
            // or it has no waypoint list.
            List points = o != null ? o.getRemainingWaypoints() : null;
            adapter.setPlaces(points != null ? points : sharedPoints);

            // Stored after prefilling, so the click handlers below always find a filled adapter.
            this.placesDragAdapter = adapter;

            viewBinding.addStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    AddDestinationFragment.onAddStopClicked(AddDestinationFragment.this, view2);
                }
            });

            viewBinding.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    AddDestinationFragment.onBackClicked(AddDestinationFragment.this, view2);
                }
            });

            viewBinding.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    AddDestinationFragment.onDoneClicked(AddDestinationFragment.this, view2);
                }
            });
        }

    }

    @Override
    public FragmentAddDestinationBinding getBinding() {
        return this.binding.getValue();
    }
}
