package unnamed

import android.location.Location

/** Told when the navigation starts or stops running. */
interface NavigationEventListener {
    fun onRunning(running: Boolean)
}

/** Told of a fix farther from the route than the navigation options allow. */
interface OffRouteListener {
    fun onUserOffRoute(location: Location)
}

/** Told the progress along the route at each accepted fix. */
interface ProgressChangeListener {
    fun onProgressChange(location: Location, routeProgress: RouteProgress)
}

/** An observer of the route progress, as StarTaxiNavigation lists them (getProgressObservers). */
interface ProgressObserver
