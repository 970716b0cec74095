// Stand-in for the Mapbox Maps SDK's location component plugin (not served here): passes the provider's positions and bearings to the indicator listeners.
@file:JvmName("LocationComponentUtils")

package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

fun interface OnIndicatorBearingChangedListener {
    fun onIndicatorBearingChanged(bearing: Double)
}

/**
 * Draws no puck. It consumes its provider's updates and hands the last value of each to the
 * indicator listeners.
 */
class LocationComponentPlugin internal constructor() : LocationConsumer {
    var enabled: Boolean = false

    private var provider: LocationProvider? = null
    private val positionListeners = ArrayList<OnIndicatorPositionChangedListener>()
    private val bearingListeners = ArrayList<OnIndicatorBearingChangedListener>()

    /** Leaves the previous provider, if any, and registers with this one. */
    fun setLocationProvider(locationProvider: LocationProvider) {
        provider?.unRegisterLocationConsumer(this)
        provider = locationProvider
        locationProvider.registerLocationConsumer(this)
    }

    fun getLocationProvider(): LocationProvider? = provider

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners.add(listener)
    }

    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners.remove(listener)
    }

    fun addOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners.add(listener)
    }

    fun removeOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners.remove(listener)
    }

    override fun onLocationUpdated(vararg location: Point) {
        val point = location.lastOrNull() ?: return
        ArrayList(positionListeners).forEach { it.onIndicatorPositionChanged(point) }
    }

    override fun onBearingUpdated(vararg bearing: Double) {
        if (bearing.isEmpty()) return
        val last = bearing.last()
        ArrayList(bearingListeners).forEach { it.onIndicatorBearingChanged(last) }
    }
}

val MapView.location: LocationComponentPlugin
    get() = locationPlugin
