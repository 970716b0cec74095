/*
 * Opens a map link carrying the destination's coordinates and navigate=yes through an ACTION_VIEW
 * intent.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import java.util.Locale

/** Hands the destination to Waze for turn-by-turn navigation. */
object WazeLauncher {
    fun open(activity: Activity, destination: GeoAddress?) {
        // A null destination returns without starting anything.
        destination ?: return
        // Locale.US fixes the format's locale. The coordinates arrive as text from toLatLngString.
        val uri = String.format(Locale.US, "https://waze.com/ul?ll=%s&navigate=yes", destination.toLatLngString())
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            DebugUtil.logException("WazeLauncher", e)
        }
    }
}
