// The map screens' navigation: it asks the directions service (under the app's server address) for
// a route from the current point through the requested stops, and hands the route to the navigation
// core (StarTaxiNavigation), which draws it, follows the tracker's fixes along it and reports the
// distance left.
package unnamed

import android.location.Location
import com.cysalor.navigation.navigation.StarTaxiNavigation
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxLifecycleObserver
import com.mapbox.maps.plugin.lifecycle.lifecycle
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ro.ixnenia.android.startaxi.taximetrist.R

/**
 * Read-only pair handed out with each progress update: what remains of the whole route and of the
 * current leg.
 */
class RouteProgress(private val distanceRemaining: Double, private val legDistanceRemaining: Double) {
    fun getDistanceRemaining(): Double = distanceRemaining
    fun getLegDistanceRemaining(): Double = legDistanceRemaining
}

/**
 * onRunning passes the core's started or stopped state; onError passes whether the core was
 * running a route when routing failed.
 */
interface NavigationListener {
    fun onRunning(started: Boolean)
    fun onError(navigation: Boolean)
}

interface RouteProgressListener {
    fun onLocationUpdate(location: Location, routeProgress: RouteProgress)
}

/**
 * Running: from startRoute until stopNavigation or a routing error. Started: while the core runs a
 * route (it has arrived and is drawn). Destroyed: after the map view's onDestroy, which also stops
 * the core and drops its listeners.
 */
class NavigationController(private val mapView: MapView, tracker: LocationSource, private val language: String) {
    /**
     * Created once per controller with default options and the given location source.
     */
    private val navigation = StarTaxiNavigation(mapView, NavigationOptions.Builder().build(), tracker)
    private val navigationListeners = ArrayList<NavigationListener>()
    private val progressListeners = ArrayList<RouteProgressListener>()
    /**
     * Copy of the stops from the last startRoute; the last one is the destination, earlier ones
     * are waypoints. stopNavigation empties it, but a routing error keeps it.
     */
    private var stops: List<GeoAddress> = ArrayList()
    /**
     * The request most recently sent; callbacks compare against it to drop answers that belong to
     * a request since replaced or cleared.
     */
    private var request: MapboxDirections? = null
    private var running = false
    private var started = false
    private var destroyed = false

    init {
        // started follows the core's own events, unlike running, which this class sets; it is
        // updated before listeners hear of the change.
        navigation.addNavigationEventListener(object : NavigationEventListener {
            override fun onRunning(running: Boolean) {
                started = running
                navigationListeners.forEach { it.onRunning(running) }
            }
        })
        navigation.addProgressChangeListener(object : ProgressChangeListener {
            override fun onProgressChange(location: Location, routeProgress: RouteProgress) {
                progressListeners.forEach { it.onLocationUpdate(location, routeProgress) }
            }
        })
        // Only onDestroy is acted on; it sets the flag that isDestroyed reports.
        mapView.lifecycle.registerLifecycleObserver(mapView, object : MapboxLifecycleObserver {
            override fun onStart() = Unit
            override fun onStop() = Unit
            override fun onLowMemory() = Unit
            override fun onDestroy() {
                destroyed = true
            }
        })
    }

    fun addNavigationListener(listener: NavigationListener) {
        navigationListeners.add(listener)
    }

    fun addProgressListener(listener: RouteProgressListener) {
        progressListeners.add(listener)
    }

    /**
     * Replaces any earlier route by cancelling its request first. An empty list reports an error
     * without sending a request. With stops A, B, C the request runs from the current point
     * through waypoints A and B to destination C.
     */
    fun startRoute(points: List<GeoAddress>) {
        request?.cancelCall()
        // Copied, so later changes to the caller's list do not alter the stops.
        stops = ArrayList(points)
        if (stops.isEmpty()) {
            onRouteError()
            return
        }
        // Set before the answer arrives, so isRunning is already true while the route is being
        // fetched.
        running = true
        val directions = MapboxDirections.builder()
            .baseUrl(ApiUrls.getDirectionsApiUrl())
            .accessToken(mapView.context.getString(R.string.directions_access_token))
            .origin(getCurrentPoint())
            .apply { stops.dropLast(1).forEach { addWaypoint(it.point) } }
            .destination(stops.last().point)
            .profile(DirectionsCriteria.PROFILE_DRIVING)
            .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
            .steps(true)
            .language(Locale(language))
            .build()
        request = directions
        directions.enqueueCall(object : Callback<DirectionsResponse> {
            override fun onResponse(call: Call<DirectionsResponse>, response: Response<DirectionsResponse>) {
                // Drops an answer whose request was replaced by a newer startRoute or cleared by
                // stopNavigation or an error.
                if (request !== directions) return
                // Only the first route is used; a missing body or an empty route list counts as a
                // routing error.
                val route = response.body()?.routes()?.firstOrNull()
                if (route == null) onRouteError() else navigation.startRoute(route)
            }

            override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                if (request === directions) onRouteError()
            }
        })
    }

    /**
     * Clearing request makes any late answer fail the identity check. started is left alone here
     * and changes only when the core reports it stopped.
     */
    fun stopNavigation() {
        request?.cancelCall()
        request = null
        running = false
        stops = ArrayList()
        navigation.stopNavigation()
    }

    fun isRunning(): Boolean = running

    fun isStarted(): Boolean = started

    fun isDestroyed(): Boolean = destroyed

    /**
     * True only with at least one waypoint before the destination, for example two stops while
     * running.
     */
    fun isHeadingToWaypoint(): Boolean = running && stops.size > 1

    fun isExternalNavigationDisabled(): Boolean = false

    fun getDestination(): GeoAddress? = stops.lastOrNull()

    /**
     * Read at request time from the shared LocationService position, used as the route's origin.
     */
    fun getCurrentPoint(): Point = LocationService.point

    /**
     * Clears request and running but keeps stops and started, so listeners learn whether a route
     * was already being run when this error happened.
     */
    private fun onRouteError() {
        request = null
        running = false
        navigationListeners.forEach { it.onError(started) }
    }
}
