package unnamed

import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** Puts a distance in metres into words for the driver. */
interface DistanceTextFormatter {
    fun format(distance: Double): String
}

/** Metres in tens under 1 km, else km with one decimal. */
class SimpleDistanceTextFormatter : DistanceTextFormatter {
    override fun format(distance: Double): String = LocationFetcher(AppClass.appInstance, 10).format(distance).toString()
}
