// Stand-in for the Mapbox Maps SDK's location consumer (not served here): takes positions and bearings.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point

interface LocationConsumer {
    fun onLocationUpdated(vararg location: Point)
    fun onBearingUpdated(vararg bearing: Double)
}
