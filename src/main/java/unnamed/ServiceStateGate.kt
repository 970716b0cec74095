/*
 * Polls three conditions on the main thread every 300 ms from onStart until onStop: no enabled
 * third-party accessibility service, the GPS provider switched on, and the network online. A
 * failing accessibility or GPS check opens an error dialog with a button to the matching system
 * settings screen. The network check drives a banner instead. Only one dialog exists at a time,
 * and its settings action is kept in pendingSettingsAction. A check that passes later dismisses
 * the dialog only when that action is its own. onStop ends the loop, drops the dialog and releases
 * the location manager.
 */
package unnamed

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity

class ServiceStateGate(private val activity: BaseActivity) : DefaultLifecycleObserver {

    /**
     * Runs both the poll loop and the delayed banner hide, so removing its callbacks stops both.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val pollDelayMs = 300L

    /**
     * The one dialog currently shown. Null means the next failing check may open one.
     */
    private var dialog: BaseDialog? = null

    private var locationManager: LocationManager? = null

    /**
     * Holds the settings action of the open dialog, or is empty when none is open. This keeps a
     * passing check from closing a dialog raised by a different check.
     */
    private var pendingSettingsAction: String = ""

    private var lastOnlineAt: Long = 0L

    /**
     * Prevents each 300 ms online poll from posting another hide callback. It is cleared when the
     * connection drops, so the next reconnect schedules a fresh hide.
     */
    private var bannerHideScheduled = false

    override fun onStart(owner: LifecycleOwner) {
        // Fetched before the first check because isGpsEnabled reports GPS off when no manager is
        // set.
        locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        runChecks()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Sets the banner from current connectivity right away instead of waiting for the next
        // poll.
        updateBannerVisibility()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Each runChecks reposts itself, so clearing the handler's queue is what ends the loop.
        handler.removeCallbacksAndMessages(null)

        dismissDialog()

        locationManager = null
    }

    private fun allChecksPass(): Boolean {
        // The && short-circuits. While accessibility fails, location and network are not checked
        // that round, and the banner is not updated.
        return checkAccessibilityEnabled() && checkLocationEnabled() && checkWifiState()
    }

    private fun runChecks() {
        if (allChecksPass()) {
            dialog?.dismissDialog()
        }

        // Keep polling until the observer is stopped
        handler.postDelayed({ repeatChecks() }, pollDelayMs)
    }

    private fun checkAccessibilityEnabled(): Boolean {
        val serviceLabel = getEnabledServiceLabel()

        // An empty label means no third-party service is enabled. Otherwise it holds the formatted
        // message naming that service.
        if (serviceLabel.isEmpty()) {
            if (pendingSettingsAction == Settings.ACTION_ACCESSIBILITY_SETTINGS) {
                dismissDialog()
            }
            return true
        }

        // Skipped when any dialog is open, so polling does not stack dialogs or replace another
        // check's dialog.
        if (dialog == null) {
            showDialog(
                message = R.string.dialog_accessibility_title,
                messageArg = serviceLabel,
                settingsAction = Settings.ACTION_ACCESSIBILITY_SETTINGS
            )
        }

        return false
    }

    private fun getEnabledServiceLabel(): String {
        val context = activity.applicationContext
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // FEEDBACK_ALL_MASK covers enabled services of every feedback type. The first one from a
        // non-system app is used.
        for (service in accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            val serviceInfo = service.resolveInfo.serviceInfo.applicationInfo

            if (isThirdPartyApp(serviceInfo)) {
                return java.lang.String.format(
                    context.getString(R.string.dialog_messages_accessibility),
                    service.resolveInfo.loadLabel(context.packageManager)
                )
            }
        }

        return ""
    }

    // Neither a system app nor an updated system app
    private fun isThirdPartyApp(appInfo: ApplicationInfo): Boolean {
        // Example: a preinstalled app has FLAG_SYSTEM set, so the masked value is nonzero and this
        // returns false. A user-installed service has neither flag, so the result is 0 and this
        // returns true.
        return (appInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0
    }

    private fun checkLocationEnabled(): Boolean {
        if (isGpsEnabled()) {
            if (pendingSettingsAction == Settings.ACTION_LOCATION_SOURCE_SETTINGS) {
                dismissDialog()
            }
            return true
        }

        if (dialog == null) {
            showDialog(
                message = R.string.dialog_title_location_service,
                messageArg = activity.getString(R.string.dialog_msg_location_service),
                settingsAction = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            )
        }

        // Runs on every poll while GPS stays off, not just when the dialog first opens.
        AppManager.clearActiveRide()
        return false
    }

    private fun isGpsEnabled(): Boolean {
        // Before onStart or after onStop there is no manager, and that counts as GPS off.
        val manager = locationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun checkWifiState(): Boolean {
        // Views are looked up again on each poll. When the layout has no banner, this check
        // returns false.
        val banner = activity.findViewById<MotionLayout>(R.id.main_banner)
        val bannerText = activity.findViewById<TextView>(R.id.main_dialog_gps_text)
        val bannerIcon = activity.findViewById<ImageView>(R.id.main_dialog_gps_icon)

        if (banner != null) {
            if (NetworkMonitor.isOnline()) {
                banner.setBackgroundResource(R.color.black_wifi_error_on)
                bannerText.setText(R.string.main_banner_wifi)
                bannerIcon.setImageResource(R.drawable.ic_wifi)
                if (!bannerHideScheduled) {
                    // Hide the banner a few seconds after the connection is back
                    handler.postDelayed({ banner.visibility = View.GONE }, 5000L)
                    bannerHideScheduled = true
                }
                lastOnlineAt = SystemClock.elapsedRealtime()
                // Dismisses only a dialog that was opened with the Wi-Fi picker action.
                if (pendingSettingsAction == WifiManager.ACTION_PICK_WIFI_NETWORK) {
                    dismissDialog()
                }
                return true
            }

            // Offline: shows the disconnected look and makes the banner visible again.
            banner.setBackgroundResource(R.color.bg_wif_banner)
            bannerText.setText(R.string.main_banner_wifi_disconnected)
            banner.visibility = View.VISIBLE
            bannerIcon.setImageResource(R.drawable.ic_no_wifi)
            bannerHideScheduled = false
        }

        return false
    }

    private fun repeatChecks() {
        runChecks()
    }

    private fun showDialog(message: Int, messageArg: String, settingsAction: String) {
        // Set before showing, so the matching check can recognize and dismiss this dialog once its
        // condition passes.
        pendingSettingsAction = settingsAction

        val baseDialog = ErrorDialog.newInstance(
            activity.getString(message),
            messageArg
        )
        dialog = baseDialog
        baseDialog.showDialog(activity, false)
        // Closes the dialog and opens the system screen for the failing condition. The dialog
        // field stays set until a check or onStop clears it.
        baseDialog.setPositiveButton(activity.getString(R.string.dialog_btn_settings)) {
            baseDialog.dismissDialog()
            activity.startActivity(Intent(settingsAction))
        }
        baseDialog.setNegativeButton(activity.getString(R.string.dialog_btn_exit)) {
            // Finishing the activity leads to onStop, which cancels polling.
            activity.finish()
            baseDialog.dismissDialog()
        }
    }

    private fun dismissDialog() {
        pendingSettingsAction = ""

        // State is reset even if dismiss throws.
        try {
            dialog?.dismiss()
        } catch (_: Exception) {
        }

        // Clearing the field lets the next failing check open a new dialog.
        dialog = null
    }

    private fun updateBannerVisibility() {
        // Unlike checkWifiState, this only toggles visibility and tolerates a layout without the
        // banner.
        val banner = activity.findViewById<MotionLayout>(R.id.main_banner)

        if (NetworkMonitor.isOnline()) {
            banner?.visibility = View.GONE
        } else {
            banner?.visibility = View.VISIBLE
        }
    }
}
