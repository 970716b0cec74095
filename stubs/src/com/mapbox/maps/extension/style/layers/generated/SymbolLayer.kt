// Stand-in for the Mapbox Maps SDK's SymbolLayer (not served here): keeps the icon properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun iconImage(iconImage: String) = apply { setProperty("icon-image", iconImage) }

    fun iconImage(iconImage: Expression) = apply { setProperty("icon-image", iconImage) }

    /**
     * The SDK also takes an Expression here and in the two flags below, but this stub does not.
     */
    fun iconAnchor(iconAnchor: IconAnchor) = apply { setProperty("icon-anchor", iconAnchor) }

    fun iconAllowOverlap(iconAllowOverlap: Boolean) = apply { setProperty("icon-allow-overlap", iconAllowOverlap) }

    fun iconIgnorePlacement(iconIgnorePlacement: Boolean) =
        apply { setProperty("icon-ignore-placement", iconIgnorePlacement) }
}
