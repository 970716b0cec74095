package unnamed

import android.location.Location

/** A source of location fixes that hands each fix to its callbacks. */
interface LocationSource {
    fun addCallback(callback: (Location) -> Unit)
    fun removeCallback(callback: (Location) -> Unit)
    fun getLastLocation(): Location
}
