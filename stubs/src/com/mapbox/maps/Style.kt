// Stand-in for the Mapbox Maps SDK's Style (not served here): keeps the sources, layers (in draw order) and images set on it.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

/** The id of one layer, as listed by Style.styleLayers. */
data class StyleObjectInfo(val id: String)

/**
 * A style that starts empty and loaded. Sources and layers join it through their bindTo(style).
 */
class Style internal constructor() {
    private val sources = LinkedHashMap<String, Source>()
    private val layers = ArrayList<Layer>()
    private val images = HashMap<String, Bitmap>()

    /** The layers from bottom to top. */
    val styleLayers: List<StyleObjectInfo>
        get() = layers.map { StyleObjectInfo(it.layerId) }

    fun styleLayerExists(layerId: String): Boolean = layers.any { it.layerId == layerId }

    /** Adds the image, replacing one with the same id. */
    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun hasStyleImage(imageId: String): Boolean = images.containsKey(imageId)

    internal fun addSource(source: Source) {
        check(!sources.containsKey(source.sourceId)) { "Source ${source.sourceId} already exists" }
        sources[source.sourceId] = source
    }

    internal fun findSource(sourceId: String): Source? = sources[sourceId]

    internal fun findLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }

    /**
     * Adds the layer on top, or below the layer the position names. A position naming a layer that
     * is not in the style (the stand-in's style has no base layers) also puts it on top.
     */
    internal fun addLayer(layer: Layer, position: LayerPosition?) {
        check(!styleLayerExists(layer.layerId)) { "Layer ${layer.layerId} already exists" }
        val index = when {
            position == null -> layers.size
            position.below != null -> layers.indexOfFirst { it.layerId == position.below }.let { if (it < 0) layers.size else it }
            else -> layers.size
        }
        layers.add(index, layer)
    }
}
