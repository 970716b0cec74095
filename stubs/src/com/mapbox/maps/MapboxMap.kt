// Stand-in for the Mapbox Maps SDK's MapboxMap (a renderer, not served here): keeps the style and the camera.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point

/** Called once the map's style is loaded. */
fun interface StyleLoadedCallback {
    fun run(style: Style)
}

/**
 * Holds one Style, loaded as soon as the map exists, and the camera that setCamera writes.
 */
class MapboxMap internal constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val loadedStyle = Style()

    private var center: Point = Point.fromLngLat(0.0, 0.0)
    private var padding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    private var zoom = 0.0
    private var bearing = 0.0
    private var pitch = 0.0

    /** The style, for Kotlin callers that read it as a property. Java callers use getStyle(). */
    val style: Style?
        get() = loadedStyle

    /** The style, for Kotlin callers that call getStyle(). */
    @JvmName("getStyleKt")
    fun getStyle(): Style? = loadedStyle

    /**
     * Posts the callback to the main looper (the style is already loaded). cancel() on the result
     * drops the call if it has not run yet.
     */
    fun subscribeStyleLoaded(callback: StyleLoadedCallback): Cancelable {
        val call = Runnable { callback.run(loadedStyle) }
        handler.post(call)
        return Cancelable { handler.removeCallbacks(call) }
    }

    /** Applies the options' non-null fields to the camera at once. */
    fun setCamera(cameraOptions: CameraOptions) {
        cameraOptions.center?.let { center = it }
        cameraOptions.padding?.let { padding = it }
        cameraOptions.zoom?.let { zoom = it }
        cameraOptions.bearing?.let { bearing = it }
        cameraOptions.pitch?.let { pitch = it }
    }

    /** A snapshot of the current camera. */
    val cameraState: CameraState
        get() = CameraState(center, padding, zoom, bearing, pitch)

    companion object {
        /** The stand-in keeps no tile or style cache, so there is nothing to clear. */
        @JvmStatic
        fun clearData(callback: (Expected<String, Unit>) -> Unit) = callback(Expected(null, Unit))
    }
}
