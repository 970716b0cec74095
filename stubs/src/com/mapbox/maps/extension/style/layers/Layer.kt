// Stand-in for the Mapbox Maps SDK's Layer (not served here): an id, a source id and the properties set on it.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

/**
 * Keeps each property under its style-spec name (e.g. "line-width", "icon-image") with the value
 * given: a String, Boolean, one of the generated enums, or an Expression.
 */
abstract class Layer internal constructor(val layerId: String, val sourceId: String) {
    private val properties = LinkedHashMap<String, Any>()

    internal fun setProperty(name: String, value: Any) {
        properties[name] = value
    }

    val visibility: Visibility?
        get() = properties["visibility"] as Visibility?

    fun visibility(visibility: Visibility): Layer = apply { setProperty("visibility", visibility) }

    /** Adds the layer to the style, on top or where the position says. */
    @JvmOverloads
    fun bindTo(style: Style, position: LayerPosition? = null) {
        style.addLayer(this, position)
    }
}
