// Stand-in for the Mapbox Maps SDK's LayerPosition (not served here): where a layer goes; the stand-in's style honours only below an id.
package com.mapbox.maps

class LayerPosition(above: String?, val below: String?, at: Int?)
