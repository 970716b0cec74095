// Stand-in for the Mapbox Maps SDK's camera animations plugin (not served here): easeTo sets the camera at once.
@file:JvmName("CameraAnimationsUtils")

package com.mapbox.maps.plugin.animation

import com.mapbox.common.Cancelable
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

/** Runs no animations: each move is applied to the map's camera immediately. */
class CameraAnimationsPlugin internal constructor(private val mapboxMap: MapboxMap) {
    fun easeTo(cameraOptions: CameraOptions): Cancelable {
        mapboxMap.setCamera(cameraOptions)
        return Cancelable { }
    }

    /** Nothing is ever running, so there is nothing to cancel. */
    fun cancelAllAnimators(exceptOwnerList: List<String>) {
    }
}

val MapView.camera: CameraAnimationsPlugin
    get() = cameraPlugin
