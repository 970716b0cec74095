// Stand-in for the Mapbox Maps SDK's LineLayer (not served here): keeps the line properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun lineCap(lineCap: LineCap) = apply { setProperty("line-cap", lineCap) }

    fun lineJoin(lineJoin: LineJoin) = apply { setProperty("line-join", lineJoin) }

    fun lineWidth(lineWidth: Expression) = apply { setProperty("line-width", lineWidth) }

    fun lineColor(lineColor: Expression) = apply { setProperty("line-color", lineColor) }
}
