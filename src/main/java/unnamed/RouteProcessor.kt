package unnamed

import android.location.Location
import com.cysalor.navigation.navigation.StarTaxiNavigation
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc

/**
 * Turns each accepted fix into the progress along the navigation's route: the fix is snapped to
 * the route line and the distance left is measured along the line from there; each newly reached
 * step has its instruction spoken.
 */
class RouteProcessor(
    private val tripService: TripService,
    private val navigation: StarTaxiNavigation,
    private val filter: LocationFilter,
) {
    private var route: DirectionsRoute? = null
    private var line: LineString? = null

    fun setRoute(route: DirectionsRoute) {
        this.route = route
        line = LineString.fromPolyline(route.geometry()!!, 6)
        tripService.start()
    }

    fun process(location: Location) {
        val route = route ?: return
        val line = line!!
        if (!filter.accept(location)) return
        val here = Point.fromLngLat(location.longitude, location.latitude)
        val snapped = TurfMisc.nearestPointOnLine(here, line.coordinates()).geometry() as Point
        // lineSlice refuses a slice that starts at the route's end: nothing is left there.
        val end = line.coordinates().last()
        val remaining = if (snapped == end) 0.0 else TurfMeasurement.length(
            TurfMisc.lineSlice(snapped, end, line), TurfConstants.UNIT_METRES
        )
        // The fix is on the first leg, and then the first step, that ends beyond the distance
        // travelled; the last leg and the last step take any overshoot.
        var travelled = TurfMeasurement.length(line, TurfConstants.UNIT_METRES) - remaining
        val legs = route.legs()!!
        var leg = 0
        while (leg < legs.lastIndex && travelled >= legs[leg].distance()!!) travelled -= legs[leg++].distance()!!
        val steps = legs[leg].steps()!!
        var step = 0
        while (step < steps.lastIndex && travelled >= steps[step].distance()) travelled -= steps[step++].distance()
        val legRemaining = maxOf(0.0, legs[leg].distance()!! - legs[leg].steps()!!.take(step).sumOf { it.distance() } - travelled)

        val routeStep = legs.take(leg).sumOf { it.steps()!!.size } + step
        if (tripService.update(location, RouteProgress(remaining, legRemaining), routeStep)) {
            val instruction = steps[step].maneuver().instruction() ?: return
            val distance = steps[step].distance()
            navigation.getVoiceInstructions().play(
                if (distance > 0) "$instruction, ${navigation.getDistanceFormatter().format(distance)}" else instruction
            )
        }
    }
}
