/*
 * Shows the open-orders list in a window drawn over other apps while the app is in the background.
 * onCreate builds the RecyclerView, its adapter and two LiveData observers. onStartCommand checks
 * overlay permission and adds the view to the WindowManager, and onDestroy removes it again. The
 * service stops itself when the app comes to the foreground, when the pickup counter turns
 * positive, or when overlay permission is missing. The base class keeps it running as a foreground
 * service and stops it when the session becomes null.
 */
package ro.ixnenia.android.startaxi.taximetrist.services

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity
import ro.ixnenia.android.startaxi.taximetrist.adapters.OrderOverlayAdapter
import unnamed.DebugUtil
import unnamed.Order

/**
 * A service to show the list of open orders
 * while overlaying other apps
 */
class OverlayService : AppBaseService() {

    companion object OverlayCompanion {
        /**
         * One params object is held in the companion and shared by every instance; onStartCommand
         * sets its gravity before adding the view. FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL
         * lets touches outside the list reach the apps underneath.
         */
        private val overlayParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26, TYPE_APPLICATION_OVERLAY is the window type that apps may use for
                // overlays; older versions take TYPE_PHONE.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            },
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSLUCENT
        )

    }

    private val windowManager by lazy { provideWindowManager() }
    private val recyclerView by lazy { createRecyclerView(this) }

    private fun createRecyclerView(service: OverlayService): RecyclerView {
        return RecyclerView(service)
    }

    private fun provideWindowManager(): WindowManager {
        return AppClass.appInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Only the move to the foreground has an effect here; moving to the background is handled by
     * ForegroundService, which starts this service.
     */
    override fun onAppStateChanged(inForeground: Boolean) {
        if (inForeground) {
            stopSelf()
        }
    }

    override fun onCreate() {
        super<AppBaseService>.onCreate()
        // Hides the list before it is attached; the removal call inside throws here because the
        // view is not attached yet, and removeOverlay swallows that.
        removeOverlay()
        setTheme(R.style.overlayTheme)
        val adapter = OrderOverlayAdapter(this, 1)
        with (recyclerView) {
            itemAnimator = null
            layoutManager = LinearLayoutManager(AppClass.appInstance)
            addItemDecoration(
                DividerItemDecoration(AppClass.appInstance, DividerItemDecoration.VERTICAL)
            )
            this.adapter = adapter
        }
        // watch for changing on selected order
        adapter.selectedOrder.observe(this) { order ->
            updateVisibility(order)
        }
        // watch for changing on pickup counter
        AppState.pickupIndex.observe(this) { counter ->
            handleRideCount(counter)
        }
    }

    override fun onDestroy() {
        super<AppBaseService>.onDestroy()
        removeOverlay()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super<AppBaseService>.onStartCommand(intent, flags, startId)
        // Checked before addView, which needs this permission.
        if (!Settings.canDrawOverlays(this)) {
            DebugUtil.logInfo(logTag, "onStartCommand - cannot draw")
            stopSelf()
            // indicate the OS to not restart this service
            return START_NOT_STICKY
        }
        // place the overlay at the top, centered horizontally
        with (overlayParams) { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
        // begin showing
        windowManager.addView(recyclerView, overlayParams)
        return START_STICKY
    }

    private fun removeOverlay() {
        recyclerView.visibility = View.GONE
        try {
            // Detaches synchronously; an exception is thrown when the view was never added, for
            // example when permission was denied.
            windowManager.removeViewImmediate(recyclerView)
        } catch (ignored: Exception) {
            /** ignored **/
        }
    }

    private fun updateVisibility(order: Order?) {
        // A null selection hides the whole overlay, not just a row.
        recyclerView.visibility = if (order == null) View.GONE else View.VISIBLE
    }

    /**
     * Once the counter is positive, open the main
     * screen and end the overlay
     */
    private fun handleRideCount(count: Int) {
        // For example, a counter of 0 does nothing, while 1 opens MainActivity and ends the
        // overlay.
        if (count > 0) {
            // end the overlay service
            BaseActivity.startActivity(this, MainActivity::class.java)
            stopSelf()
        }
    }

}
