// Stand-in for the Mapbox Maps SDK's LayerPosition (not served here): where a layer goes (above an id, below an id, or at an index).
package com.mapbox.maps

class LayerPosition(val above: String?, val below: String?, val at: Int?)
