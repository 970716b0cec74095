// Stand-in for the Mapbox Maps SDK's GeoJsonSource (not served here): keeps its GeoJSON data as a string, and maxzoom.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource private constructor(sourceId: String, data: String?, val maxzoom: Long?) : Source(sourceId) {
    /** The current GeoJSON, as last set by data, geometry or featureCollection. */
    var data: String? = data
        private set

    fun data(json: String) = apply { data = json }

    fun geometry(geometry: Geometry) = apply { data = geometry.toJson() }

    fun featureCollection(featureCollection: FeatureCollection) = apply { data = featureCollection.toJson() }

    class Builder(private val sourceId: String) {
        private var data: String? = null
        private var maxzoom: Long? = null

        fun data(json: String) = apply { data = json }

        fun maxzoom(maxzoom: Long) = apply { this.maxzoom = maxzoom }

        fun build() = GeoJsonSource(sourceId, data, maxzoom)
    }
}
