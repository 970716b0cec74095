// Stand-in for the navigation library's controller (the maker's turn-by-turn engine, not served
// here): it keeps the route's stops, follows the tracker's fixes and reports the distance left as
// straight lines through the stops. It draws and speaks nothing.
package unnamed

import android.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

class RouteProgress(private val distanceRemaining: Double, private val legDistanceRemaining: Double) {
    fun getDistanceRemaining(): Double = distanceRemaining
    fun getLegDistanceRemaining(): Double = legDistanceRemaining
}

interface NavigationListener {
    fun onRunning(started: Boolean)
    fun onError(navigation: Boolean)
}

interface RouteProgressListener {
    fun onLocationUpdate(location: Location, routeProgress: RouteProgress)
}

class NavigationController(val mapView: MapView, private val tracker: LocationSource, val language: String) {
    private val navigationListeners = ArrayList<NavigationListener>()
    private val progressListeners = ArrayList<RouteProgressListener>()
    private var stops: List<GeoAddress> = ArrayList()
    private var running = false
    private val onLocation: (Location) -> Unit = { report(it) }

    fun addNavigationListener(listener: NavigationListener) {
        navigationListeners.add(listener)
    }

    fun addProgressListener(listener: RouteProgressListener) {
        progressListeners.add(listener)
    }

    fun startRoute(points: List<GeoAddress>) {
        stops = ArrayList(points)
        if (stops.isEmpty()) {
            navigationListeners.forEach { it.onError(true) }
            return
        }
        if (!running) tracker.addCallback(onLocation)
        running = true
        navigationListeners.forEach { it.onRunning(true) }
    }

    fun stopNavigation() {
        tracker.removeCallback(onLocation)
        running = false
        stops = ArrayList()
        navigationListeners.forEach { it.onRunning(false) }
    }

    fun isRunning(): Boolean = running

    fun isStarted(): Boolean = running

    fun isDestroyed(): Boolean = false

    fun isHeadingToWaypoint(): Boolean = running && stops.size > 1

    fun isExternalNavigationDisabled(): Boolean = false

    fun getDestination(): GeoAddress? = stops.lastOrNull()

    fun getCurrentPoint(): Point = LocationTracker2.point

    private fun report(location: Location) {
        if (!running) return
        val here = Point.fromLngLat(location.longitude, location.latitude)
        val path = listOf(here) + stops.map { it.point }
        val progress = RouteProgress(
            TurfMeasurement.length(path, TurfConstants.UNIT_METRES),
            TurfMeasurement.distance(here, stops.first().point, TurfConstants.UNIT_METRES)
        )
        progressListeners.forEach { it.onLocationUpdate(location, progress) }
    }
}
