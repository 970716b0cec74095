// Stand-in for the Mapbox Maps SDK's EdgeInsets (not served here): the camera padding in pixels.
package com.mapbox.maps

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)
