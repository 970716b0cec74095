package unnamed

import android.location.Location
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The navigation's running flag and its listeners, to which it hands each event. A set*Listener
 * call replaces all listeners of its kind (null leaves none), as removeProgressChangeListener(null)
 * removes all progress listeners.
 */
class NavigationEventDispatcher {
    private val running = AtomicBoolean(false)
    private val navigationEventListeners = CopyOnWriteArrayList<NavigationEventListener>()
    private val progressChangeListeners = CopyOnWriteArrayList<ProgressChangeListener>()

    fun getRunning(): AtomicBoolean = running

    fun setRunning(running: Boolean) {
        this.running.set(running)
        navigationEventListeners.forEach { it.onRunning(running) }
    }

    fun addNavigationEventListener(listener: NavigationEventListener) {
        navigationEventListeners.add(listener)
    }

    /** No off-route check runs, so an off-route listener is never called. */
    fun addOffRouteListener(listener: OffRouteListener) {
    }

    fun addProgressChangeListener(listener: ProgressChangeListener) {
        progressChangeListeners.add(listener)
    }

    fun removeProgressChangeListener(listener: ProgressChangeListener?) {
        if (listener == null) progressChangeListeners.clear() else progressChangeListeners.remove(listener)
    }

    fun setRouteListener(listener: NavigationEventListener?) = replace(navigationEventListeners, listener)

    fun setOffRouteListener(listener: OffRouteListener?) {
    }

    fun setProgressListener(listener: ProgressChangeListener?) = replace(progressChangeListeners, listener)

    fun onProgressChange(location: Location, routeProgress: RouteProgress) =
        progressChangeListeners.forEach { it.onProgressChange(location, routeProgress) }

    private fun <T> replace(listeners: MutableList<T>, listener: T?) {
        listeners.clear()
        if (listener != null) listeners.add(listener)
    }
}
