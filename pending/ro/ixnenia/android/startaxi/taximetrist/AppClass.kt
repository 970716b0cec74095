package ro.ixnenia.android.startaxi.taximetrist

import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.Ca
import unnamed.DebugUtil
import unnamed.FileLogger
import unnamed.bp
import unnamed.cU
import unnamed.gi
import unnamed.ic0
import unnamed.xg

class AppClass : cU() {

    private val lifecycleState = AppState

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        // Crash reporting is switched on at runtime, every time the process starts.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Ca.d(gi.a(bp.a()), null, null, {
            FileLogger.resetFile()
        }, 3, null)

        xg.a.d(this)

        ic0.a.e(packageManager)
        DebugUtil.initLogFile(this)

    }


    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var appInstance: cU
    }
}
