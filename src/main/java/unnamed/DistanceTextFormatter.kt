package unnamed

import java.util.Locale
import kotlin.math.roundToInt

/** Puts a distance in metres into words for the driver. */
interface DistanceTextFormatter {
    fun format(distance: Double): String
}

/** Metres in tens under 1 km ("350 m"), else km with one decimal ("1.2 km"). */
class SimpleDistanceTextFormatter : DistanceTextFormatter {
    override fun format(distance: Double): String =
        if (distance < 1000) "${(distance / 10).roundToInt() * 10} m"
        else String.format(Locale.getDefault(), "%.1f km", distance / 1000)
}
