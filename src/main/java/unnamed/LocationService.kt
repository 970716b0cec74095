package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.mapbox.geojson.Point
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import ro.ixnenia.android.startaxi.taximetrist.AppClass

@SuppressLint("MissingPermission")
class LocationService private constructor(context: Context) : LocationSource {
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val callbacks: CopyOnWriteArrayList<(Location) -> Unit> = CopyOnWriteArrayList()
    private val listener: (Location) -> Unit = { location ->
        if (updateIfBetter(location)) notifyCallbacks(location)
    }
    private val locationRequester: LocationRequester = LocationRequester.FACTORY.create(context, 1000L, listener)
    private val gpsListener = object : LocationListener {
        override fun onLocationChanged(location: Location) = listener(location)
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) = Unit
        override fun onProviderEnabled(provider: String) = Unit
        override fun onProviderDisabled(provider: String) = Unit
    }

    private fun hasCallbacks() = callbacks.isNotEmpty()

    private fun notifyCallbacks(location: Location) {
        // The cache is updated before any callback runs.
        locationCache.updateLocation(location)
        for (callback in callbacks) callback.invoke(location)
    }

    override fun removeCallback(callback: (Location) -> Unit) {
        callbacks.remove(callback)
        // With no callbacks left, GPS updates stop and the requester runs instead. addCallback
        // reverses this for the first callback.
        if (!hasCallbacks()) {
            locationRequester.start()
            locationManager.removeUpdates(gpsListener)
        }
    }

    override fun addCallback(callback: (Location) -> Unit) {
        if (!hasCallbacks()) {
            locationRequester.stop()
            locationManager.requestLocationUpdates("gps", 1000L, 0.0f, gpsListener)
        }
        callbacks.add(callback)
        // A new callback immediately receives the stored fix, if that fix is still usable.
        if (isUsable(lastKnownLocation)) {
            callback.invoke(lastKnownLocation)
        }
    }

    override fun getLastLocation(): Location = lastKnownLocation

    companion object LocationFilter {
        /**
         * Ref to last grabbed location.
         */
        private val lastLocationRef: AtomicReference<Location> = AtomicReference<Location>(Location(""))

        /**
         * LocationService instance.
         */
        val instance: LocationService = LocationService(AppClass.appInstance)

        /**
         * Ref to location cache.
         */
        val locationCache: LocationTracker = LocationTracker()

        init {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(AppClass.appInstance, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                instance.locationRequester.start()
                instance.locationManager.getLastKnownLocation("gps")?.let(this::updateIfBetter)
            }
        }

        /**
         * Helper method for checking if a location is suitable to be stored
         *
         * @param location Location to check
         * @return Returns true if location is good enough
         */
        private fun isUsable(location: Location): Boolean {
            // A zero coordinate counts as "no fix". This keeps the initial empty Location unusable
            // until a real fix is stored.
            if (location.latitude == 0.0 || location.longitude == 0.0) return false
            if (location.time <= 0L) return false
            // The negated form also rejects NaN accuracy or speed, which a plain ">=" would let
            // through.
            if (!(location.accuracy < 5000.0)) return false
            if (!(location.speed < 70.0)) return false
            if (location.isFromMockProvider) return false
            if (getAgeSeconds(location) > 3600L) return false
            return true
        }

        /**
         * Helper method for checking if a location is better than the previous one
         *
         * @param location New location to check
         * @param currentBestLocation Current best location to compare to
         * @return Returns true if the new location is better than the old one
         */
        private fun isBetterLocation(location: Location, currentBestLocation: Location): Boolean {
            if (!isUsable(location)) return false

            val timeDelta = TimeUnit.NANOSECONDS.toMillis(
                location.elapsedRealtimeNanos -
                        currentBestLocation.elapsedRealtimeNanos
            )

            // A fix more than 900 ms newer always replaces the stored one, whatever its accuracy
            // or provider. Older or near-simultaneous fixes fall through to the checks below.
            if (timeDelta > 900.0) return true
            // Within that window, a GPS fix is never replaced by another provider.
            if (currentBestLocation.provider == "gps" && location.provider != "gps") return false
            if (!location.hasAccuracy()) return false
            if (!currentBestLocation.hasAccuracy()) return true
            return location.accuracy <= currentBestLocation.accuracy
        }

        val lastKnownLocation: Location get() = lastLocationRef.get()

        /**
         * Helper method that returns the age of the location (how long ago it was recorded)
         *
         * @param location Location to get age from
         * @return Returns the age of the given location in seconds
         */
        fun getAgeSeconds(location: Location): Long {
            // Absolute difference, so fixes stamped ahead of the clock also age.
            return TimeUnit.NANOSECONDS.toSeconds(
                Math.abs(
                    SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
                )
            )
        }

        val point: Point get() = Point.fromLngLat(
            lastKnownLocation.longitude,
            lastKnownLocation.latitude
        )

        fun refresh() {
            if (!isUsable(lastKnownLocation)) return
            instance.notifyCallbacks(lastKnownLocation)
        }

        /**
         * Stores the new location if it is better than the last one; below 2.777 m/s it keeps the last bearing.
         * @return true if the new location was stored
         */
        fun updateIfBetter(newLocation: Location): Boolean {
            return if (!isBetterLocation(newLocation, lastKnownLocation)) false else {
                // Below 2.777 m/s (10 km/h) the previous bearing is written into the incoming
                // Location, so the stored heading does not change at low speed.
                if (newLocation.speed <= 2.777f) newLocation.bearing = lastKnownLocation.bearing
                lastLocationRef.set(newLocation)
                true
            }
        }
    }
}
