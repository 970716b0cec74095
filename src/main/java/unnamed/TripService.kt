package unnamed

import android.location.Location

/** One trip along a route: the last step of the route the driver has reached on it. */
class TripSession {
    var stepIndex = -1
}

/** Hands the trip's events to the navigation's listeners. */
class TripEventForwarder(private val dispatcher: NavigationEventDispatcher) {
    fun onProgressChange(location: Location, routeProgress: RouteProgress) =
        dispatcher.onProgressChange(location, routeProgress)
}

/** Keeps the trip's session and reports its progress. */
class TripService(private val session: TripSession, private val forwarder: TripEventForwarder) {
    /** A new trip, before its first step. */
    fun start() {
        session.stepIndex = -1
    }

    /** Reports the progress; true when the fix is on a step the trip had not reached yet. */
    fun update(location: Location, routeProgress: RouteProgress, stepIndex: Int): Boolean {
        forwarder.onProgressChange(location, routeProgress)
        if (stepIndex <= session.stepIndex) return false
        session.stepIndex = stepIndex
        return true
    }
}
