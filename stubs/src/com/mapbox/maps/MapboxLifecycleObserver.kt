// Stand-in for the Mapbox Maps SDK's MapboxLifecycleObserver (not served here): the map view's lifecycle calls.
package com.mapbox.maps

interface MapboxLifecycleObserver {
    fun onStart()
    fun onStop()
    fun onLowMemory()
    fun onDestroy()
}
