// Stand-in for the Mapbox Maps SDK's MapboxLogger (not served here): logs errors through android.util.Log.
package com.mapbox.maps

import android.util.Log

object MapboxLogger {
    @JvmStatic
    fun logE(tag: String, message: String) {
        Log.e(tag, message)
    }
}
