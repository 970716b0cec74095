/*
 * Turns Android Location fixes into Mapbox position and bearing updates for every registered
 * LocationConsumer. The caller must feed each fix to updateLocation, which sends a new position
 * only after a move of more than 0.1 m but sends bearing on every call.
 */
package unnamed

import android.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.locationcomponent.LocationConsumer
import com.mapbox.maps.plugin.locationcomponent.LocationProvider
import com.mapbox.turf.TurfMeasurement

class LocationTracker: LocationProvider {
    private val consumers = HashSet<LocationConsumer>()
    private var bearing = 0.0
    /**
     * Starts at 0,0, which registerLocationConsumer treats as no fix yet.
     */
    private var lastPoint = Point.fromLngLat(0.0, 0.0)

    fun updateLocation(location: Location) {
        val point = Point.fromLngLat(location.longitude, location.latitude)

        // Only push a new position when it moved more than 0.1 m
        if (TurfMeasurement.distance(
                lastPoint,
                point,
                "meters"
            ) > 0.1
        ) {
            lastPoint = point

            for (consumer in consumers) {
                consumer.onLocationUpdated(
                    *arrayOf(
                        lastPoint
                    )
                )
            }
        }

        // Bearing goes out even when position did not, so turning in place still updates heading.
        bearing = location.bearing.toDouble()

        for (consumer in consumers) {
            consumer.onBearingUpdated(
                *doubleArrayOf(
                    bearing
                )
            )
        }
    }

    override fun registerLocationConsumer(locationConsumer: LocationConsumer) {
        consumers.add(locationConsumer)
        // Replays the stored point and bearing so a consumer added late need not wait for the next
        // fix.
        if (lastPoint.latitude() != 0.0 || lastPoint.longitude() != 0.0) {
            locationConsumer.onLocationUpdated(*arrayOf(lastPoint))
            locationConsumer.onBearingUpdated(*doubleArrayOf(bearing))
        }
    }

    override fun unRegisterLocationConsumer(locationConsumer: LocationConsumer) {
        consumers.remove(locationConsumer)
    }

    companion object
}
