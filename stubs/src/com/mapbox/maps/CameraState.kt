// Stand-in for the Mapbox Maps SDK's CameraState (not served here): center, padding, zoom, bearing and pitch.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class CameraState(
    val center: Point,
    val padding: EdgeInsets,
    val zoom: Double,
    val bearing: Double,
    val pitch: Double,
)
