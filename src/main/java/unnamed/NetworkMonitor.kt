/*
 * Asks ConnectivityManager, through the application context, about the capabilities of the
 * currently active network.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** Whether the device has a network with internet access. */
object NetworkMonitor {
    fun isOnline(): Boolean {
        val manager = AppClass.appInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities reported for it, returns false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
