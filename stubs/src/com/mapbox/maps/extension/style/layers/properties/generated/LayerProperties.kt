// Stand-in for the Mapbox Maps SDK's layer property enums (not served here): the values the app sets, with their style-spec names.
package com.mapbox.maps.extension.style.layers.properties.generated

enum class Visibility(val value: String) {
    VISIBLE("visible"),
    NONE("none"),
}

enum class LineCap(val value: String) {
    ROUND("round"),
}

enum class LineJoin(val value: String) {
    ROUND("round"),
}

enum class IconAnchor(val value: String) {
    BOTTOM("bottom"),
}
