package unnamed

import android.content.Context
import java.util.Locale
import ro.ixnenia.android.startaxi.taximetrist.R

/** Formats distances for the map screens: metres rounded to step, kilometres from 1 km. */
class LocationFetcher(private val context: Context, private val step: Int) {
    fun format(metres: Double): CharSequence = if (metres < 1000) {
        context.getString(R.string.distance_m, (Math.round(metres / step) * step).toInt())
    } else {
        String.format(Locale.getDefault(), context.getString(R.string.distance_km), metres / 1000)
    }
}
