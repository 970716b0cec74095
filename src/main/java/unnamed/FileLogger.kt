/*
 * Provides a process-wide logger whose debug and error methods ignore their input. initLogFile
 * points logFile at navigation.log in the app's external files directory and deletes any existing
 * copy, and setLogLevel only stores the level.
 */
package unnamed

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

public object FileLogger {
    private var logFile: File? = null
    private var logLevel = 0
    private val timestampFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US)
    /**
     * limitedParallelism(1) makes work launched in this scope run one task at a time on the IO
     * pool.
     */
    private val logScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    fun logDebug(tag: String, message: String) {
        // Intentionally does nothing.
    }

    fun logError(tag: String, message: String) {
        // Intentionally does nothing.
    }

    fun initLogFile(context: Context) {
        logFile = File(context.getExternalFilesDir(null), "navigation.log");
        try {
            // Any exception thrown while deleting is ignored.
            logFile!!.delete()
        } catch (_: Throwable) {
        }
    }

    public fun setLogLevel(level: Int) {
        logLevel = level
    }

}
