package unnamed

import android.location.Location

/** Told when the navigation starts or stops running. */
interface NavigationEventListener {
    fun onRunning(running: Boolean)
}

/** An off-route listener, as StarTaxiNavigation adds and clears them (nothing in the app listens). */
interface OffRouteListener

/** Told the progress along the route at each accepted fix. */
interface ProgressChangeListener {
    fun onProgressChange(location: Location, routeProgress: RouteProgress)
}

/** An observer of the route progress, as StarTaxiNavigation lists them (getProgressObservers). */
interface ProgressObserver
