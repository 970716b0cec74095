/*
 * Feeds filtered device locations into the navigation camera and map view while navigation runs. A
 * stored listener passes each location through a LocationFilter and then to processLocation.
 * processLocation computes a camera state, then either syncs the map view or snaps the location.
 * It then updates the camera tracker and pushes the location and camera to the map view. start and
 * stop register and unregister that same listener, and onRouteChanged reprocesses a location at
 * once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.location.Location;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("MissingPermission")
public final class LocationTracker3 {
    private final NavigationSession navigation;
    private final LocationFilter locationFilter;
    /**
     * Kept in a field so that stop removes the same instance that start added.
     */
    private final Function1<Location, Unit> locationListener;
    private final CameraTracker cameraState;

    public LocationTracker3(NavigationSession navigation) {
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigation = navigation;
        this.locationFilter = new LocationFilter(navigation.getOptions().getLocationFilterOptions());
        this.locationListener = location -> {
            Intrinsics.checkNotNullParameter(location, "");
            if (locationFilter.accept(location)) {
                processLocation(location);
            }

            return Unit.INSTANCE;
        };
        this.cameraState = new CameraTracker();
    }

    private final void processLocation(Location location) {
        MapViewController mapView;
        // Locations that arrive while not navigating are dropped.
        if (!this.navigation.isNavigating()) {
            return;
        }
        CameraState state = this.cameraState.computeState(this.navigation, location);
        boolean updatedMapView = MapViewSync.INSTANCE.trySync(location, this.navigation, state, this.cameraState);
        // Snapping applies only when the sync step did not update the map view; recentering
        // happens only when it did.
        if (!updatedMapView) {
            location = LocationSnapper.INSTANCE.snap(location, state);
        }
        CameraTracker tracker = this.cameraState;
        tracker.attach(this.navigation);
        tracker.update(state);

        mapView = this.navigation.getMapViewController();

        mapView.updateLocation(location, state);
        mapView.updateCamera(state);


        if(updatedMapView) {
            mapView.recenter(location);
        }
    }

    public final void onRouteChanged(DirectionsRoute route) {
        Intrinsics.checkNotNullParameter(route, "route");
        // Falls back to the route's start location when the filter rejects the last known
        // location.
        boolean lastLocationAccepted = this.locationFilter.accept(this.navigation.getLocationProvider().getLastLocation());
        if (lastLocationAccepted) {
            processLocation(this.navigation.getLocationProvider().getLastLocation());
        } else {
            Location routeLocation = RouteLocations.INSTANCE.startLocation(route);
            this.processLocation(routeLocation);
        }
    }

    public final void start() {
        this.navigation.getLocationProvider().addListener(this.locationListener);
    }

    public final void stop() {
        this.navigation.getLocationProvider().removeListener(this.locationListener);
    }
}
