package unnamed

import ro.ixnenia.android.startaxi.taximetrist.AppState

/** A driver with an accepted order or a ride under way stays out of the zones' queues. */
object ZoneLock {
    fun isActive(): Boolean = AppState.fareState.value.hasActiveTrip
}
