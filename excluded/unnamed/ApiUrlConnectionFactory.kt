/*
 * Builds each HTTP connection by appending the given path to the configured API base URL and
 * wrapping the connection in Firebase Performance monitoring.
 */
package unnamed

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ApiUrlConnectionFactory(private val configModelStore: Vf) : gD {

    @Throws(IOException::class)
    override fun newHttpURLConnection(url: String): HttpURLConnection {
        return FirebasePerfUrlConnection.instrument(URL(configModelStore.model.apiUrl + url).openConnection()) as HttpURLConnection
    }
}
