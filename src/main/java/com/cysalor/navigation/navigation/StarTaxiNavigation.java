/*
 * Runs a turn-by-turn session on a Mapbox map view by chaining a location source into a location
 * processor, then a route processor, then a trip service whose events reach listeners through one
 * event dispatcher. startRoute stores the route, draws it, starts location updates and marks the
 * dispatcher running. stopNavigation reverses the updates, the drawing and the running flag, but
 * keeps the stored route. A map lifecycle observer, registered in the constructor, pauses and
 * resumes location updates only while the running flag is set, and on destroy stops navigation and
 * clears the dispatcher's listeners.
 */
package com.cysalor.navigation.navigation;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxLifecycleObserver;
import com.mapbox.maps.plugin.lifecycle.MapboxLifecyclePluginImplKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DefaultVoiceInstructionPlayer;
import unnamed.DistanceTextFormatter;
import unnamed.LocationFilter;
import unnamed.LocationProcessor;
import unnamed.LocationSource;
import unnamed.NavigationEventDispatcher;
import unnamed.NavigationEventListener;
import unnamed.NavigationOptions;
import unnamed.OffRouteListener;
import unnamed.ProgressChangeListener;
import unnamed.ProgressObserver;
import unnamed.RouteProcessor;
import unnamed.RouteRenderer;
import unnamed.SimpleDistanceTextFormatter;
import unnamed.TripEventForwarder;
import unnamed.TripService;
import unnamed.TripSession;
import unnamed.VoiceInstructionPlayer;

/**
 * A class for creating a navigation session on a map view.
 */
public final class StarTaxiNavigation implements DefaultLifecycleObserver {
    private DirectionsRoute route;
    private final RouteRenderer routeRenderer;
    private final NavigationOptions options;
    private final NavigationEventDispatcher navigator;
    private final Set<ProgressObserver> progressObservers;
    private final TripService tripService;
    private final RouteProcessor routeProcessor;
    private final LocationProcessor locationProcessor;
    private final DistanceTextFormatter distanceFormatter;
    private final VoiceInstructionPlayer voiceInstructions;

    public StarTaxiNavigation(MapView mapView,
                              NavigationOptions options,
                              LocationSource locationEngine) {
        this.options = options;
        this.routeRenderer = new RouteRenderer(mapView, this);
        this.navigator = new NavigationEventDispatcher();
        this.progressObservers = new HashSet<>();
        // Trip events are forwarded into the same dispatcher that callers register listeners on,
        // so navigator must be built before this.
        this.tripService = new TripService(
                new TripSession(),
                new TripEventForwarder(this.navigator)
        );
        // Built after tripService and given this instance; the location filter is configured from
        // the options passed in.
        this.routeProcessor = new RouteProcessor(
                this.tripService,
                this,
                new LocationFilter(options.getLocationFilterConfig())
        );
        // Feeds positions from the given location source into routeProcessor, so it must be
        // created last of the chain.
        this.locationProcessor = new LocationProcessor(
                locationEngine,
                this.routeProcessor
        );
        this.distanceFormatter = new SimpleDistanceTextFormatter();
        this.voiceInstructions = new DefaultVoiceInstructionPlayer();

        // Ties the observer below to the map view's own lifecycle, not to an Android
        // LifecycleOwner.
        MapboxLifecyclePluginImplKt.getLifecycle(mapView).registerLifecycleObserver(mapView, new MapLifecycleObserver());
    }

    public final DistanceTextFormatter getDistanceFormatter() {
        return this.distanceFormatter;
    }

    public final NavigationOptions getOptions() {
        return this.options;
    }

    /**
     * Throws until startRoute has been called once; after stopNavigation it still returns the last
     * route.
     */
    public final DirectionsRoute getRoute() {
        DirectionsRoute route = this.route;
        if (route != null) {
            return route;
        }
        throw new IllegalStateException("route has not been initialized");
    }

    public final VoiceInstructionPlayer getVoiceInstructions() {
        return this.voiceInstructions;
    }

    /**
     * The route is stored first because the following calls read it back through getRoute, which
     * would throw otherwise. The running flag is set last, and the lifecycle observer checks it
     * before restarting updates.
     */
    public final void startRoute(DirectionsRoute directionsRoute) {
        this.route = directionsRoute;
        this.routeRenderer.drawRoute(getRoute());
        startLocationUpdates();
        this.locationProcessor.setRoute(getRoute());
        this.navigator.setRunning(true);
    }

    /**
     * The route field is left as is, so getRoute keeps working after a stop.
     */
    public final void stopNavigation() {
        stopLocationUpdates();
        this.routeRenderer.clearRoute();
        this.navigator.setRunning(false);
    }

    public final void addNavigationEventListener(NavigationEventListener navigationEventListener) {
        this.navigator.addNavigationEventListener(navigationEventListener);
    }

    public final void addOffRouteListener(OffRouteListener offRouteListener) {
        this.navigator.addOffRouteListener(offRouteListener);
    }

    public final void addProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.navigator.addProgressChangeListener(progressChangeListener);
    }

    /**
     * Returns a new list, so callers changing it do not change the observer set.
     */
    public final List<ProgressObserver> getProgressObservers() {
        return new ArrayList<>(this.progressObservers);
    }

    public final void removeProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.navigator.removeProgressChangeListener(progressChangeListener);
    }

    private final void startLocationUpdates() {
        this.locationProcessor.start();
    }

    private final void stopLocationUpdates() {
        this.locationProcessor.stop();
    }

    private final void clearRouteListener() {
        this.navigator.setRouteListener(null);
    }

    private final void clearOffRouteListener() {
        this.navigator.setOffRouteListener(null);
    }

    private final void clearProgressListener() {
        this.navigator.setProgressListener(null);
    }

    /**
     * Stops or resumes location updates
     * following the lifecycle of the map view.
     */
    public final class MapLifecycleObserver implements MapboxLifecycleObserver {
        @Override
        public void onDestroy() {
            stopNavigation();

            // Remove listeners
            clearProgressListener();
            removeProgressChangeListener(null);
            clearRouteListener();
            clearOffRouteListener();
        }

        @Override
        public void onLowMemory() {
            //Unused
        }

        @Override
        public void onStart() {
            // Restarts updates only if a route was started and not stopped, so a map start before
            // startRoute does not begin location updates.
            if (navigator.getRunning().get()) {
                startLocationUpdates();
            }
        }

        @Override
        public void onStop() {
            // Mirrors onStart: stops updates only while navigation is marked running.
            if (navigator.getRunning().get()) {
                stopLocationUpdates();
            }
        }
    }
}
