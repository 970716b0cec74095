// Stand-in for the Mapbox Maps SDK's lifecycle plugin (not served here): keeps the observers that MapView's lifecycle calls reach.
package com.mapbox.maps.plugin.lifecycle

import android.view.View
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxLifecycleObserver

class MapboxLifecyclePlugin internal constructor() {
    private val registered = ArrayList<MapboxLifecycleObserver>()

    /** A copy of the registered observers, in the order they were added. */
    val observers: List<MapboxLifecycleObserver>
        get() = ArrayList(registered)

    fun registerLifecycleObserver(mapView: View, observer: MapboxLifecycleObserver) {
        registered.add(observer)
    }
}

/** The map view's lifecycle plugin; Java: MapboxLifecyclePluginImplKt.getLifecycle(mapView). */
val MapView.lifecycle: MapboxLifecyclePlugin
    get() = lifecyclePlugin
