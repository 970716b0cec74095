package ro.ixnenia.android.startaxi.taximetrist

/** The app's state: the driver, the orders and the ride, shared by the screens and the services. */
object AppState {
    /** The session id the server gave at sign-in, sent with every call; empty when signed out. */
    var authToken: String = ""

    /** Server clock minus device clock, in ms, from the last reply's Date header. */
    private var elapsedOffset = 0L

    fun setElapsedOffset(offset: Long) {
        elapsedOffset = offset
    }

    fun getServerTimeMillis(): Long = System.currentTimeMillis() + elapsedOffset

    fun isSessionVerified(): Boolean = authToken.isNotEmpty()
}
