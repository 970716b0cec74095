/*
 * Keeps a debug log path in app external storage and a one-time reset that stores a fixed marker,
 * then clears Mapbox data and deletes the log.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Log
import com.mapbox.bindgen.Expected
import com.mapbox.maps.MapboxMap
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import ro.ixnenia.android.startaxi.taximetrist.AppClass

@SuppressLint("LogNotTimber")
object DebugUtil {
    private val logFile: File = File(AppClass.appInstance.getExternalFilesDir(null), "debug.log")
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US)

    init {
        // Runs once, on first access to the object.
        Log.e("DebugUtil", "Log File: ${logFile.absolutePath}")
    }

    fun logDebug(tag: String?, message: String) {}
    fun logInfo(tag: String?, message: String) {}
    fun logException(tag: String?, throwable: Throwable) {}

    // Clears Mapbox data and the debug log once, unless the stored marker already matches
    suspend fun resetFile() {
        val settingsManager = SettingsManager
        val newValue = 1732804051187

        if (settingsManager.settingsStore.data.map { it.debugResetTimestamp }.first() != newValue) {
            // Saving the marker first means later calls skip the reset even if clearing or
            // deletion fails.
            settingsManager.settingsStore.updateData { it.toBuilder().setDebugResetTimestamp(newValue).build() }

            MapboxMap.clearData { checkExpected(it) }

            // delete() signals failure by returning false, so the catch covers only thrown errors.
            try {
                logFile.delete()
            } catch (throwable: Throwable) {}
        }
    }

    private fun checkExpected(expected: Expected<*, *>) {}
}
