// Stand-in for the Mapbox Maps SDK's Cancelable (not served here): a handle that stops a pending call.
package com.mapbox.common

fun interface Cancelable {
    fun cancel()
}
