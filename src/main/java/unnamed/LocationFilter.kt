package unnamed

import android.location.Location

/** The location filter's settings: the worst accuracy, in metres, a fix may have. */
class LocationFilterConfig(val accuracyThresholdInMeters: Int)

/** Lets through the fixes that have an accuracy within the configured threshold. */
class LocationFilter(private val config: LocationFilterConfig) {
    fun accept(location: Location): Boolean =
        location.hasAccuracy() && location.accuracy <= config.accuracyThresholdInMeters
}
