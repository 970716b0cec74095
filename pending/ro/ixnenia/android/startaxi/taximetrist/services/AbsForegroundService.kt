/*
 * Runs a foreground service whose life follows the session and the app's visibility. Each create
 * and start command puts the service in the foreground under notification id 3. A process-wide
 * lifecycle observer passes app start and stop to subclasses through setAppVisible. A session
 * observer stops the service once the session becomes null. onDestroy removes the process observer
 * and the notification, and the companion startService launches a subclass only when AppData
 * allows it.
 */
package ro.ixnenia.android.startaxi.taximetrist.services

import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import unnamed.AppData
import unnamed.AppLog
import unnamed.LifecycleAwareService
import unnamed.ServiceNotification
import unnamed.Session
import unnamed.ValueObserver

abstract class AbsForegroundService : LifecycleAwareService() {

  private val tag by lazy { javaClass.simpleName }

  override fun onCreate() {
    AppLog.debug(TAG, "onCreate")
    super.onCreate()
    // This is called in both onCreate and onStartCommand because Android requires a service
    // started with startForegroundService to call startForeground soon after. Reusing id 3 keeps a
    // single notification.
    startForeground(3, ServiceNotification.create(this))
    ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    AppData.session().observe(this, serviceStateObserver)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    AppLog.debug(TAG, "onStartCommand")
    startForeground(3, ServiceNotification.create(this))
    return super.onStartCommand(intent, flags, startId)
  }

  protected abstract fun setAppVisible(visible: Boolean)

  override fun onDestroy() {
    AppLog.debug(TAG, "onDestroy")
    super.onDestroy()
    ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    // STOP_FOREGROUND_REMOVE exists from API 24. Older versions use the boolean overload, where
    // true also removes the notification.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      stopForeground(STOP_FOREGROUND_REMOVE)
    } else {
      stopForeground(true)
    }
  }

  protected val TAG
    get() = tag

  private val lifecycleObserver =
      object : DefaultLifecycleObserver {

        override fun onStop(owner: LifecycleOwner) {
          AppLog.debug(TAG, "ProcessLifecycle: onStop ${System.identityHashCode(this)}")
          setAppVisible(false)
        }

        override fun onStart(owner: LifecycleOwner) {
          AppLog.debug(TAG, "ProcessLifecycle: onStart ${System.identityHashCode(this)}")
          setAppVisible(true)
        }
      }
  private val serviceStateObserver =
      object : ValueObserver<Session?>() {
        override fun onChanged(session: Session?) {
          // Only a null session matters here, and it stops the service. Non-null updates are
          // ignored.
          if (session == null) stopSelf()
        }
      }

  companion object {

    fun startService(cls: Class<*>) {
      // Does nothing unless both flags are set. It uses the AppClass instance as the Context, so
      // callers need none.
      if (AppData.isActive && AppData.isEnabled) {
        with(AppClass) {
          ContextCompat.startForegroundService(instance(), Intent(instance(), cls))
        }
      }
    }
  }
}
