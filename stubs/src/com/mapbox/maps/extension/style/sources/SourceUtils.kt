// Stand-in for the Mapbox Maps SDK's source look-up (not served here): Style.getSource(id), SourceUtils.getSource(style, id) from Java.
@file:JvmName("SourceUtils")

package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

fun Style.getSource(sourceId: String): Source? = findSource(sourceId)
