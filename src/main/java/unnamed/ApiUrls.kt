package unnamed

import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.R

/**
 * The backend's addresses, all under one base: the app's server_url setting, which the Java
 * property "server.url" replaces where it is set (the tests and the start command point it at the
 * stub server).
 */
object ApiUrls {
    private val server: String
        get() = System.getProperty("server.url") ?: AppClass.appInstance.getString(R.string.server_url)

    fun getDriverApiUrl() = "${server}driver/"

    fun getMainApiUrl() = "${server}api/"

    fun getMonitorApiUrl() = "${server}monitor/"

    fun getPlacesApiUrl() = "${server}places/"

    /** The directions service's base: its requests go to directions/v5/... under it. */
    fun getDirectionsApiUrl() = server

    fun socketUrl() = server.replaceFirst("http", "ws") + "socket"
}
