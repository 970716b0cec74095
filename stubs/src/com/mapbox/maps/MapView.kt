// Stand-in for the Mapbox Maps SDK's MapView (a renderer, not served here): a plain FrameLayout that holds the map and its plugins.
package com.mapbox.maps

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.lifecycle.MapboxLifecyclePlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin

/**
 * Draws nothing but a plain background colour (unless the layout sets one). The lifecycle calls
 * are forwarded to the observers registered on the lifecycle plugin; once attached, the view
 * follows its view tree's lifecycle owner (a fragment's view) as the SDK's lifecycle plugin does.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val mapboxMap = MapboxMap()
    internal val cameraPlugin = CameraAnimationsPlugin(mapboxMap)
    internal val gesturesPlugin = GesturesPlugin(context)
    internal val locationPlugin = LocationComponentPlugin()
    internal val lifecyclePlugin = MapboxLifecyclePlugin()

    init {
        if (background == null) setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE6))
    }

    private var followed: LifecycleOwner? = null

    fun getMapboxMap(): MapboxMap = mapboxMap

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = findViewTreeLifecycleOwner()
        if (owner == null || owner === followed) return
        followed = owner
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = this@MapView.onStart()
            override fun onStop(owner: LifecycleOwner) = this@MapView.onStop()
            override fun onDestroy(owner: LifecycleOwner) = this@MapView.onDestroy()
        })
    }

    fun onStart() = lifecyclePlugin.observers.forEach { it.onStart() }

    fun onStop() = lifecyclePlugin.observers.forEach { it.onStop() }

    fun onDestroy() = lifecyclePlugin.observers.forEach { it.onDestroy() }
}
