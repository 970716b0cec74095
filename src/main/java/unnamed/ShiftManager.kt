package unnamed

import ro.ixnenia.android.startaxi.taximetrist.AppState

/** The driver's shift runs while signed in: the socket is open and the ride is reported. */
object ShiftManager {
    fun isShiftActive(): Boolean = AppState.isSessionVerified()
}
