package ro.ixnenia.android.startaxi.taximetrist.services

import android.content.Intent
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.text.format.DateUtils
import java.util.Locale
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.models.Ride
import unnamed.DebugUtil
import unnamed.LocationService
import unnamed.RideController
import unnamed.SettingsManager
import unnamed.ShiftManager
import unnamed.SocketWsApi

/**
 * Tracks driver's location
 */
class ForegroundService : AppBaseService() {

    // Handler for sending location updates
    private val locationHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Starting at 0 makes the first report go out at once, since elapsedRealtime counts from boot.
     */
    private var lastReportMillis = 0L

    private val rideHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Only moving to the background with no active work matters. With the screen on, background
     * orders enabled and a session active, the overlay takes over. Otherwise this service stops.
     */
    override fun onAppStateChanged(inForeground: Boolean) {
        if (!inForeground && !AppState.hasActiveWork()) {
            val isScreenOn = (getSystemService(POWER_SERVICE) as PowerManager).isInteractive
            DebugUtil.logInfo(logTag, "handleAppState: $isScreenOn")

            if (isScreenOn && SettingsManager.getBackgroundOrders() && AppState.isSessionActive()) {
                DebugUtil.logInfo(logTag, "handleAppState: start Overlay Service")
                // start the service that will show orders
                AppBaseService.startServiceIfAllowed(OverlayService::class.java)
            } else {
                stopSelf()
            }
        }
    }

    /**
     * Listen for location updates
     */
    private val locationListener: ((Location) -> Unit) = {
        onLocation(it)
    }

    override fun onDestroy() {
        // mark the driver as offline
        AppManager.updateDriverStatus(false)
        // disconnect from the socket server
        SocketWsApi.disconnect()
        // stop listener
        LocationService.instance.removeCallback(locationListener)
        // remove callbacks
        locationHandler.removeCallbacksAndMessages(null)
        // Clears pending reports and ride ticks so none run after the service is gone.
        rideHandler.removeCallbacksAndMessages(null)
        // let the parent know
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        DebugUtil.logInfo(logTag, "onStartCommand isWsConnected: ${SocketWsApi.isConnected}")
        try {
            // instruct the location tracker to inform us about location changes
            LocationService.instance
                .addCallback(locationListener)
        } catch (e: Exception) {
            // if we cannot start an instance of tracker, just end the service
            stopSelf()
        }
        // The socket and the ride timer run only during an active shift.
        if (ShiftManager.isShiftActive()) {
            SocketWsApi.connect()
            startRideTimer()
        }
        // With START_STICKY the OS may recreate the service with a null intent. The intent is not
        // read here.
        return START_STICKY
    }

    /**
     * React to the changes on location
     */
    private fun onLocation(location: Location) {
        processLocation(location)
    }

    private fun processLocation(location: Location) {
        // While offline, locations are dropped and no report is rescheduled.
        if (!AppState.isDriverOnline()) {
            return
        }
        // The report uses the filter's last known location, not the location passed in.
        sendDriverUpdate()
        AppManager.onLocationUpdate(location)
        updateRide(location)
    }

    /**
     * Update the ride to include the location changes
     */
    private fun updateRide(location: Location) {
        val ride: Ride? = AppState.ride.value
        // Only a ride with status 2 collects points.
        if (ride != null && ride.status == 2) {
            // The same object is set again so LiveData notifies observers of the added point.
            ride.addLocation(location)
            // fire the observers
            AppState.ride.value = ride
        }
    }

    private fun sendDriverUpdate() {
        // Keeps at most one pending report. Each new location resets the timer.
        locationHandler.removeCallbacksAndMessages(null)

        // Example: the last report was at 100000 ms and it is now 103000 ms. The elapsed time is
        // 3000, so nothing is sent and the next try is in 2000 ms; that try finds 5000 and sends.
        // After a send the delay is zero or negative, so the next call runs at once, finds almost
        // no time elapsed and reschedules about 5 s out.
        val elapsedMillis = SystemClock.elapsedRealtime() - lastReportMillis
        if (elapsedMillis >= 5 * DateUtils.SECOND_IN_MILLIS) {
            lastReportMillis = SystemClock.elapsedRealtime()

            val lastLocation = LocationService.lastKnownLocation
            // Locale.US keeps a dot as the decimal separator on every device locale.
            SocketWsApi.sendMessage("driverUpdate", hashMapOf(
                "provider" to (lastLocation.provider ?: "null"),
                "latitude" to "%.6f".format(Locale.US, lastLocation.latitude),
                "longitude" to "%.6f".format(Locale.US, lastLocation.longitude),
                "speed" to "%.2f".format(Locale.US, lastLocation.speed),
                "altitude" to "%.2f".format(Locale.US, lastLocation.altitude),
                "bearing" to "%.2f".format(Locale.US, lastLocation.bearing),
                "accuracy" to "%.2f".format(Locale.US, lastLocation.accuracy),
                "age_sec" to "%d".format(Locale.US, LocationService.getAgeSeconds(lastLocation)),
                "in_shift" to if (AppState.isSessionActive()) "1" else "0"
            ))
        }
        // repeat once 5 seconds have passed since the last report
        locationHandler.postDelayed({ postReport() }, 5 * DateUtils.SECOND_IN_MILLIS - elapsedMillis)
    }

    // Offline, the report stops; the next location once online starts it again.
    private fun postReport() {
        if (AppState.isDriverOnline()) sendDriverUpdate()
    }

    /**
     * Keeps a single pending tick. The ride is submitted now and again on every 10 s tick.
     */
    private fun startRideTimer() {
        rideHandler.removeCallbacksAndMessages(null)
        rideHandler.postDelayed({
            tickRide()
        }, 10 * DateUtils.SECOND_IN_MILLIS)

        // submit the started ride
        val ride: Ride? = AppState.ride.value
        if (ride != null && ride.status == 2) {
            RideController.instance.submitRide(ride)
        }
    }

    private fun tickRide() {
        // restart the timer
        startRideTimer()
    }

}
