package unnamed

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

/** Distances in metres for the order list. */
object RouteEstimator {
    /** The straight line from the first point to the last. */
    fun directDistance(points: List<Point>): Double =
        TurfMeasurement.distance(points.first(), points.last(), TurfConstants.UNIT_METRES)

    /** The length of the path through the points, in their order. */
    fun estimateDistance(points: List<Point>): Double = TurfMeasurement.length(points, TurfConstants.UNIT_METRES)

    /** The path's length times factor, handed to onEstimated. */
    fun estimateDistance(points: List<Point>, factor: Double, onEstimated: (Double) -> Unit) =
        onEstimated(estimateDistance(points) * factor)
}
