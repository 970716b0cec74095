/*
 * Checks, while the owning activity is started, that no non-system accessibility service is
 * enabled, that GPS is on and that the network is connected, polling every 300 ms on the main
 * thread. onStart gets the LocationManager and starts the loop. onStop cancels all pending
 * callbacks, dismisses any dialog and drops the manager. Checks run in a fixed order and stop at
 * the first failure, which shows at most one PromptDialog. pendingAction records which settings
 * screen that dialog offers, so only the same check passing later dismisses it.
 */
package ro.ixnenia.android.startaxi.taximetrist.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity
import unnamed.NetworkState
import unnamed.PromptDialog

class AndroidSettingsUtil(private val mActivity: BaseActivity) : DefaultLifecycleObserver {
  private val handler = Handler(Looper.getMainLooper())
  /**
   * 300 ms is the poll period, and checkWifi multiplies it by 3 to get a 900 ms grace window.
   */
  private val wifiRetryInterval = 100L * 3
  private var dialog: PromptDialog? = null
  /**
   * Holds the elapsedRealtime of the last connected check. At 0, grace only applies if uptime is
   * under 900 ms.
   */
  private var lastWifiCheck: Long = 0L
  private var locationManager: LocationManager? = null
  /**
   * The settings action offered by the shown dialog, or empty when none is pending.
   */
  private var pendingAction = ""

  private fun getAccessibilityWarning(): String {
    val appContext = mActivity.applicationContext
    val manager = appContext.getSystemService(Context.ACCESSIBILITY_SERVICE)
        as AccessibilityManager
    // -1 requests every feedback type. The first enabled service whose app has neither system flag
    // produces the warning, filled with that service's label.
    val enabledServices = manager.getEnabledAccessibilityServiceList(-1)
    for (service in enabledServices) {
      val isThirdParty = isThirdPartyApp(service.resolveInfo.serviceInfo.applicationInfo)
      if (isThirdParty) {
        return String.format(appContext.getString(R.string.accessibility_error),
            service.resolveInfo.loadLabel(appContext.packageManager))
      }
    }
    return ""
  }

  private fun isGpsEnabled(): Boolean {
    return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
  }

  override fun onStart(owner: LifecycleOwner) {
    locationManager = mActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    scheduleCheck()
  }

  override fun onStop(owner: LifecycleOwner) {
    handler.removeCallbacksAndMessages(null)
    dismissDialog()
    locationManager = null
  }

  private fun checkAll(): Boolean {
    // The && short-circuits, so an accessibility failure hides the location and wifi prompts until
    // it clears.
    return checkAccessibility() && checkLocation() && checkWifi()
  }

  private fun checkAccessibility(): Boolean {
    val msg = getAccessibilityWarning()
    if (msg.isEmpty()) {
      // Only dismisses a dialog this check opened. A dialog left by another check stays up.
      if (pendingAction == Settings.ACTION_ACCESSIBILITY_SETTINGS) dismissDialog()
      return true
    }
    // The null check keeps one dialog at a time. A failing check while another dialog is open
    // shows nothing but still returns false.
    if (dialog == null) showDialog(R.string.warning, msg, Settings.ACTION_ACCESSIBILITY_SETTINGS)
    return false
  }

  private fun checkLocation(): Boolean {
    if (isGpsEnabled()) {
      if (pendingAction == Settings.ACTION_LOCATION_SOURCE_SETTINGS) dismissDialog()
      return true
    }
    if (dialog == null) {
      showDialog(R.string.location, mActivity.getString(2131886309),
          Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }
    return false
  }

  private fun checkWifi(): Boolean {
    if (NetworkState.isConnected()) {
      lastWifiCheck = SystemClock.elapsedRealtime()
      if (pendingAction == WifiManager.ACTION_PICK_WIFI_NETWORK) dismissDialog()
      return true
    }
    // Example: connected at t=1000 and disconnected at t=1500 gives 500 < 900, so the check still
    // passes. At t=2000 the gap of 1000 exceeds 900, and the prompt appears.
    if (SystemClock.elapsedRealtime() - lastWifiCheck < wifiRetryInterval * 3) return true
    if (dialog == null) {
      showDialog(R.string.wlan, mActivity.getString(2131886267),
          WifiManager.ACTION_PICK_WIFI_NETWORK)
    }
    return false
  }

  private fun scheduleCheck() {
    if (checkAll()) dialog?.close()
    // Reschedules itself every interval until callbacks are removed on onStop.
    handler.postDelayed({ scheduleCheck() }, wifiRetryInterval)
  }

  private fun dismissDialog() {
    pendingAction = ""
    // Exceptions while dismissing are swallowed so that pendingAction and dialog are reset
    // regardless.
    try {
      dialog?.Q1()
    } catch (_: Exception) {}
    dialog = null
  }

  private fun showDialog(titleRes: Int, message: String, action: String) {
    pendingAction = action
    dialog = PromptDialog.newInstance(mActivity.getString(titleRes), message)
    dialog?.apply {
      show(mActivity)
      // Accepting opens the settings screen for the failed check. Declining finishes the activity,
      // which also stops polling through onStop.
      setPositiveButton(mActivity.getString(R.string.main_ok)) { _ ->
        close()
        mActivity.startActivity(Intent(action))
      }
      setNegativeButton(mActivity.getString(R.string.main_no)) { _ ->
        mActivity.finish()
        close()
      }
    }
  }

  /**
   * True only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set, so preinstalled
   * services, including updated ones, never trigger the warning.
   */
  private fun isThirdPartyApp(info: ApplicationInfo): Boolean =
      (info.flags and (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
          or ApplicationInfo.FLAG_SYSTEM)) == 0
}
