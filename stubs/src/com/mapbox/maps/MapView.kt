// Stand-in for the Mapbox Maps SDK's MapView (a renderer, not served here): a plain FrameLayout that holds the map and its plugins.
package com.mapbox.maps

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.lifecycle.MapboxLifecyclePlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin

/**
 * Draws nothing but a plain background colour (unless the layout sets one). The lifecycle calls
 * are forwarded to the observers registered on the lifecycle plugin.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val mapboxMap = MapboxMap()
    internal val cameraPlugin = CameraAnimationsPlugin(mapboxMap)
    internal val gesturesPlugin = GesturesPlugin()
    internal val locationPlugin = LocationComponentPlugin()
    internal val lifecyclePlugin = MapboxLifecyclePlugin()

    init {
        if (background == null) setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE6))
    }

    fun getMapboxMap(): MapboxMap = mapboxMap

    fun onStart() = lifecyclePlugin.observers.forEach { it.onStart() }

    fun onStop() = lifecyclePlugin.observers.forEach { it.onStop() }

    fun onLowMemory() = lifecyclePlugin.observers.forEach { it.onLowMemory() }

    fun onDestroy() = lifecyclePlugin.observers.forEach { it.onDestroy() }
}
