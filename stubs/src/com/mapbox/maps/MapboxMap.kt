// Stand-in for the Mapbox Maps SDK's MapboxMap (a renderer, not served here).
package com.mapbox.maps

import com.mapbox.bindgen.Expected

class MapboxMap {
    companion object {
        /** The stand-in keeps no tile or style cache, so there is nothing to clear. */
        @JvmStatic
        fun clearData(callback: (Expected<String, Unit>) -> Unit) = callback(Expected(null, Unit))
    }
}
