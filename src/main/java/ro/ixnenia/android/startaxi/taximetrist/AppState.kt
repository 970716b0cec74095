package ro.ixnenia.android.startaxi.taximetrist

/** The app's state: the driver, the orders and the ride, shared by the screens and the services. */
object AppState
