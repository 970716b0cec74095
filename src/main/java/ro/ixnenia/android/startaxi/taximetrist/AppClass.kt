/*
 * At process start, stores the application instance globally, enables Crashlytics collection,
 * resets the debug file in the background and initializes the file logger.
 */
package ro.ixnenia.android.startaxi.taximetrist

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DebugUtil
import unnamed.FileLogger

class AppClass : Application() {

    private val lifecycleState = AppState

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Runs on an IO thread and is not awaited, so it may still be running when initLogFile
        // below executes.
        CoroutineScope(Dispatchers.IO).launch {
            DebugUtil.resetFile()
        }

        FileLogger.initLogFile(this)

    }


    companion object {
        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appInstance: Application
    }
}
