// Stand-in for the Mapbox Maps SDK's layer look-up (not served here): Style.getLayer(id).
@file:JvmName("LayerUtils")

package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style

fun Style.getLayer(layerId: String): Layer? = findLayer(layerId)
