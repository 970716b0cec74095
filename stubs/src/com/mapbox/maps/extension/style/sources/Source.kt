// Stand-in for the Mapbox Maps SDK's Source (not served here): a source id that bindTo adds to a style.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source internal constructor(val sourceId: String) {
    /** Adds the source to the style; a style refuses a second source with the same id. */
    fun bindTo(style: Style) {
        style.addSource(this)
    }
}
