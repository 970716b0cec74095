package unnamed

import android.location.Location
import com.mapbox.api.directions.v5.models.DirectionsRoute

/** Feeds the source's fixes to the route processor while started. */
class LocationProcessor(private val source: LocationSource, private val routeProcessor: RouteProcessor) {
    private val listener: (Location) -> Unit = { routeProcessor.process(it) }
    private var started = false

    fun start() {
        if (!started) source.addCallback(listener)
        started = true
    }

    fun stop() {
        source.removeCallback(listener)
        started = false
    }

    /** A new route starts a new trip, measured at once from the last fix. */
    fun setRoute(route: DirectionsRoute) {
        routeProcessor.setRoute(route)
        routeProcessor.process(source.getLastLocation())
    }
}
