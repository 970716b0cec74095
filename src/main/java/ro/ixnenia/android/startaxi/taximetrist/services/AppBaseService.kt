package ro.ixnenia.android.startaxi.taximetrist.services

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.system.exitProcess
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.AppState
import unnamed.DebugUtil
import unnamed.DriverInfo
import unnamed.NotificationHelper

/**
 * Extends LifecycleService so the service can own LiveData observers. Each start runs as a
 * foreground service and stops itself once the session becomes null.
 */
abstract class AppBaseService : LifecycleService() {

    companion object ServiceCompanion {
        private fun computeLogTag(instance: Any): String {
            return instance::class.java.simpleName
        }

        /**
         * Start the given service only if is relevant
         */
        fun startServiceIfAllowed(cls: Class<*>) {
            // Nothing is started unless the driver is online; the overlay starts as the app leaves the
            // foreground.
            if (AppState.isDriverOnline()) {
                try {
                    ContextCompat.startForegroundService(AppClass.appInstance, Intent(AppClass.appInstance, cls))
                } catch (e: Throwable) {
                    // Any failure to start the service ends the whole process.
                    exitProcess(0)
                }
            }
        }
    }

    /**
     * Holds the tag used for logging
     */
    protected val logTag by lazy { computeLogTag(this) }

    /**
     * One observer per service instance, so removeObserver in onDestroy removes exactly the one
     * added here.
     */
    private val lifecycleObserver = ProcessLifecycleObserver()

    private val rideObserver = RideStateObserver()

    override fun onCreate() {
        DebugUtil.logInfo(logTag, "onCreate")
        super.onCreate()
        try {
            // set the service as foreground service
            startForeground(
                3,
                NotificationHelper.createNotification(this)
            )
            // watch for lifecycle changes
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
            // watch for session changes
            AppState.session.observe(this, rideObserver)
        } catch (e: Exception) {
            // A failure to go foreground or to register observers ends the process.
            exitProcess(0)
        }

    }

    override fun onDestroy() {
        DebugUtil.logInfo(logTag, "onDestroy")
        // The session observer is dropped with this service's lifecycle, but the process lifecycle
        // outlives the service, so its observer must be removed by hand.
        super.onDestroy()
        // stop listening for lifecycle changes
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        // stop foreground service
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugUtil.logInfo(logTag, "onStartCommand")
        // The same id 3 is reused, so repeated start commands update the one notification instead
        // of adding more.
        startForeground(
            3,
            NotificationHelper.createNotification(this)
        )
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Implemented by subclasses to react to the app
     * moving to the foreground or to the background
     */
    protected abstract fun onAppStateChanged(inForeground: Boolean)

    /**
     * Listener for lifecycle changes
     */
    private inner class ProcessLifecycleObserver : DefaultLifecycleObserver {

        // addObserver replays events up to the current process state, so onStart may fire during
        // onCreate if the app is already started.
        override fun onStop(owner: LifecycleOwner) {
            DebugUtil.logInfo(logTag, "ProcessLifecycle: onStop ${System.identityHashCode(this)}")
            onAppStateChanged(false)
        }

        override fun onStart(owner: LifecycleOwner) {
            DebugUtil.logInfo(logTag, "ProcessLifecycle: onStart ${System.identityHashCode(this)}")
            onAppStateChanged(true)
        }

    }

    private inner class RideStateObserver : Observer<DriverInfo?> {

        override fun onChanged(value: DriverInfo?) {
            // LiveData delivers the current value once the service is started, so a session that
            // is already null stops the service right away.
            if (value == null) {
                // stop service when the session ends
                stopSelf()
            }
        }
    }

}
