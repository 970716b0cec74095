/*
 * Runs the main screen: a navigation drawer around a NavHostFragment, where drawer items, back
 * presses, server messages and offer status all lead to navigateTo or to dialogs. onCreate wires
 * AppState LiveData observers (session, messages, pickupIndex), the drawer menu, the back callback
 * and the drawer listener. onResume starts the foreground service, collects the settings store
 * into applySettings and replays the current pickup index, while onPause dismisses the tracked
 * dialogs. The activity tracks one WaitingDialog and MessageObserver tracks its own ErrorDialog,
 * each in a single field. onStop may finish the activity when background orders are off and no
 * work is pending.
 */
package ro.ixnenia.android.startaxi.taximetrist.activities

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.Settings
import ro.ixnenia.android.startaxi.taximetrist.fragments.OrdersFragment
import ro.ixnenia.android.startaxi.taximetrist.services.AppBaseService
import ro.ixnenia.android.startaxi.taximetrist.services.ForegroundService
import unnamed.ApkUpdater
import unnamed.LogoutConfirmDialog
import unnamed.DebugUtil
import unnamed.ErrorDialog
import unnamed.FileLogger
import unnamed.WebViewFragment
import unnamed.SettingsManager
import unnamed.WaitingDialog
import unnamed.ServerMessageDialog
import unnamed.TermsDialog
import unnamed.DriverInfo
import unnamed.ServerMessage
import unnamed.ActivityMainBinding
import unnamed.NavHeaderMainBinding
import unnamed.FeatureFlags

class MainActivity : BaseActivity() {

    private lateinit var navController: NavController
    /**
     * Built in onCreate; pops up to and including the graph and launches single-top, and
     * navigateTo uses it only when the destination is not already on the stack.
     */
    private lateinit var navOptions: NavOptions
    private lateinit var logoutView: View
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * Bound to header view index 0 of the navigation view; updateDriverInfo fills it.
     */
    private val driverBinding by lazy { NavHeaderMainBinding.bind(binding.navigationView.getHeaderView(0)) }
    /**
     * Last settings applied; null makes the next applySettings call apply both theme and locale.
     */
    private var settings: Settings? = null
    /**
     * The waiting dialog for a pending offer, replaced by showWaitingDialog and cleared by
     * dismissDialog.
     */
    private var currentDialog: WaitingDialog? = null
    private val messageObserver: MessageObserver = MessageObserver()
    private val statusObserver: StatusObserver = StatusObserver()
    /**
     * elapsedRealtime of the last back press on OrdersFragment, used for the double-press exit
     * check.
     */
    private var lastBackTime: Long = 0

    private val backPressCallback: OnBackPressedCallback = object :
        OnBackPressedCallback(true) {
        // An open drawer is closed first and consumes the press. On OrdersFragment, a press more
        // than 2000 ms after the last one shows the exit hint and records the time, and a second
        // press within 2000 ms finishes. For example, a press at 10000 with lastBackTime 0 shows
        // the hint, and a press at 11500 (gap 1500) finishes. On other fragments this callback
        // itself does nothing.
        override fun handleOnBackPressed() {
            if (binding.mainDrawerLayout.tryCloseDrawer()) {
                return
            }

            if (currentFragment() is OrdersFragment) {
                if (SystemClock.elapsedRealtime() - lastBackTime > 2000) {
                    lastBackTime = SystemClock.elapsedRealtime()
                    BaseActivity.shortError(R.string.exit_confirm, "")
                } else {
                    finish()
                }
            }
        }
    }

    private val drawerListener = object : DrawerLayout.DrawerListener {
        // Deferred to the first drawer event, by which time the activity has a window.
        private val insetsLazy = lazy { WindowCompat.getInsetsController(window, window.decorView) }

        val insets: WindowInsetsControllerCompat by insetsLazy
        // The appearance from before the drawer moved, saved once until the drawer closes.
        var wasDrawerOpen: Boolean? = null
        // Saves the appearance unless a slide already saved it, then sets light status bars off
        // while the drawer is open.
        override fun onDrawerOpened(drawerView: View) {
            wasDrawerOpen = wasDrawerOpen ?: insets.isAppearanceLightStatusBars
            insets.isAppearanceLightStatusBars = false
            DebugUtil.logInfo("XXX", "onDrawerOpened")
        }

        // Restores the saved appearance, or true if nothing was saved, and clears it so the next
        // drag saves afresh.
        override fun onDrawerClosed(drawerView: View) {
            insets.isAppearanceLightStatusBars = wasDrawerOpen ?: true
            wasDrawerOpen = null
            DebugUtil.logInfo("XXX", "onDrawerClosed")
        }

        // Slide events fire many times per drag. Saving only when nothing is saved keeps the value
        // from before the drag, while the appearance is forced to true during it.
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            wasDrawerOpen = wasDrawerOpen ?: insets.isAppearanceLightStatusBars
            insets.isAppearanceLightStatusBars = true
            DebugUtil.logInfo("XXX", "onDrawerSlide $slideOffset")
        }

        override fun onDrawerStateChanged(newState: Int) {
            DebugUtil.logInfo("XXX", "onDrawerStateChanged $newState")
        }

    }

    /**
     * Takes the first child of the nav host's fragment manager as the shown destination; returns
     * null only when the nav host fragment is not found.
     */
    private fun currentFragment(): Fragment? {
        val navHost = supportFragmentManager.findFragmentById(
            R.id.navHostFragment
        )

        if (navHost != null) {
            return navHost.childFragmentManager.fragments[0]
        }

        return null
    }

    /**
     * Closes the start drawer without animation. The result tells the caller whether closing it
     * consumed the action.
     */
    private fun DrawerLayout.tryCloseDrawer(): Boolean {
        if (!this.isDrawerOpen(GravityCompat.START)) {
            return false
        }

        this.closeDrawer(GravityCompat.START, false)
        return true
    }

    /**
     * Compares with the previous settings so theme and locale are reapplied only when nightMode or
     * language changed. For example, if only language differs, only applySavedLocale runs.
     */
    @Synchronized
    private fun applySettings(settings: Settings) {
        val previous = this.settings

        if (previous == null) {
            applySavedTheme()
            applySavedLocale()
        } else {
            if (previous.nightMode != settings.nightMode) {
                applySavedTheme()
            }
            if (previous.language != settings.language) {
                applySavedLocale()
            }
        }

        this.settings = settings
    }

    private fun dismissDialog() {
        currentDialog?.dismissDialog()
        currentDialog = null
    }

    /**
     * Logout is refused with an error dialog while fareState reports an active trip. Otherwise the
     * confirm dialog is shown and the drawer is closed.
     */
    private fun onLogoutRequested() {
        if (AppState.fareState.value.hasActiveTrip) {
            ErrorDialog.newInstance(
                getString(R.string.logout_blocked_title),
                getString(R.string.logout_blocked_message)
            ).showDialog(this, false)
        } else {
            LogoutConfirmDialog().show(supportFragmentManager, "logout_dialog")
            binding.mainDrawerLayout.tryCloseDrawer()
        }
    }

    /**
     * Dismisses any previous waiting dialog so only one is tracked. A new one is shown only at
     * STARTED or later, otherwise currentDialog stays null.
     */
    private fun showWaitingDialog() {
        dismissDialog()

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            currentDialog = WaitingDialog.newInstance(
                R.string.offer_title,
                R.string.offer_message
            ).apply {
                showDialog(this@MainActivity, false)
            }
        }
    }

    // Pops back to the destination if it is already on the back stack, otherwise navigates to it.
    fun navigateTo(destId: Int) {
        // Skips popping or navigating when the destination is already shown.
        if (navController.currentDestination?.id == destId) {
            return
        }

        // A destination already on the stack is reused by popping to it. Otherwise navOptions
        // clears the whole stack up to and including the graph, so the new destination becomes
        // the only entry.
        FileLogger.logDebug(getLogTag(), "navigate to: ${resources.getResourceName(destId)}")
        if (navController.popBackStack(destId, false)) {
            return
        }

        navController.navigate(destId, null, navOptions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val lifecycleOwner = this
        // Session changes refresh the drawer header while this activity is started.
        AppState.session.observe(lifecycleOwner) {
            updateDriverInfo(it)
        }

        // Forces the first applySettings call to apply theme and locale.
        settings = null

        logoutView = findViewById(R.id.logout)
        logoutView.setOnClickListener {
            onLogoutRequested()
        }

        val navHost = supportFragmentManager.findFragmentById(
            R.id.navHostFragment
        )

        navController = (navHost as NavHostFragment).navController

        // Both observers are bound to this activity's lifecycle, so updates arrive only while it
        // is at least started.
        AppState.messages.observe(lifecycleOwner, this.messageObserver)
        AppState.pickupIndex.observe(lifecycleOwner, this.statusObserver)

        this.navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

        navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(false)
            .setPopUpTo(navController.graph.id, true, false)
            .build()

        NavigationUI.setupWithNavController(binding.navigationView, this.navController)
        // Replaces the item listener set by setupWithNavController. Graph nodes go through
        // navigateTo and return true. Otherwise menuExtraDestination is navigated to but still
        // returns false, menuTerms opens the terms dialog and returns true, and any other item
        // returns false.
        this.binding.navigationView.setNavigationItemSelectedListener {
            binding.mainDrawerLayout.tryCloseDrawer()
            if (this.navController.graph.findNode(it.itemId) != null) {
                navigateTo(it.itemId)
                true
            } else {
                when (it.itemId) {
                    R.id.menuExtraDestination -> navigateTo(R.id.menuExtraDestination)
                }

                if (it.itemId == R.id.menuTerms) {
                    TermsDialog().show(supportFragmentManager, "dialog_terms")
                    true
                } else {
                    false
                }
            }
        }

        // Added without a lifecycle owner, so the callback stays registered for the activity's
        // whole life.
        onBackPressedDispatcher.addCallback(backPressCallback)
        backPressCallback.isEnabled = true
        binding.mainDrawerLayout.addDrawerListener(drawerListener)
    }

    /**
     * A null driver is ignored, so the header keeps its last values. The photo is loaded
     * asynchronously through Coil's singleton loader straight into the profile image view.
     */
    private fun updateDriverInfo(driver: DriverInfo?) {
        driver?.let {
            with(it) {
                driverBinding.driverName.text = "$firstName $lastName"
                driverBinding.driverId.text = "$id"

                val imageView = driverBinding.profilePic
                val imageLoader = SingletonImageLoader.get(imageView.context)
                val request = ImageRequest.Builder(imageView.context)
                    .data(photoUrl)
                    .target(imageView)
                    .build()

                imageLoader.enqueue(request)
            }
        }
    }

    /**
     * Opens the start drawer no matter which view was clicked.
     */
    fun onMenuClick(view: View) {
        binding.mainDrawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Dismisses both tracked dialogs so none stays shown over a paused activity. The current
     * message is not marked handled here.
     */
    override fun onPause() {
        super.onPause()
        dismissDialog()
        this.messageObserver.clearCurrentDialog()
    }

    override fun onResume() {
        super.onResume()
        AppBaseService.startServiceIfAllowed(ForegroundService::class.java)

        // Each emitted settings value goes through applySettings for as long as the collection
        // runs.
        pendingJob = lifecycleScope.launch {
            SettingsManager.settingsStore.data.collect {
                applySettings(it)
            }
        }

        if (FeatureFlags.instance.isUpdateCheckEnabled()) {
            ApkUpdater.checkLastAppInfo()
        }

        // Replays the current pickup index, so the waiting dialog dismissed in onPause reappears
        // if an offer is still pending.
        statusObserver.onOfferIdChanged(AppState.pickupIndex.value!!)
    }

    override fun onStop() {
        super.onStop()

        DebugUtil.logInfo(getLogTag(), "onStop - ${this.isChangingConfigurations}")

        // Skipped during configuration changes. Otherwise, with background orders off, the driver
        // status is set to false. The activity then finishes only if there is no active work, the
        // shown fragment is not a WebViewFragment and PlaceSearchActivity is not running.
        if (!isChangingConfigurations) {
            if (!SettingsManager.getBackgroundOrders()) {
                AppManager.updateDriverStatus(false)

                if (!AppState.hasActiveWork()) {
                    if (currentFragment() !is WebViewFragment) {
                        if (!PlaceSearchActivity.running.get()) {
                            this.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows pending server messages one at a time. A new message is shown only while no
     * ErrorDialog is tracked.
     */
    inner class MessageObserver : Observer<ConcurrentHashMap<Int, ServerMessage>> {
        private var currentDialog: ErrorDialog? = null

        /**
         * The message is marked shown before any dialog appears. Types 3 and above open an
         * untracked ServerMessageDialog. Type 1 is handled with no dialog while messageDestination
         * is already shown. Other cases get a tracked ErrorDialog whose buttons clear it and mark
         * the message handled.
         */
        @Synchronized
        private fun showMessage(ts: ServerMessage) {
            AppState.messages.onMessageShown(ts.id)

            if (ts.type >= 3) {
                ServerMessageDialog.newInstance(this@MainActivity.getString(R.string.server_message_title), ts.message)
                    .show(supportFragmentManager, "dialog_server_msg")
                return
            }

            if (ts.type == 1 && navController.currentDestination?.id == R.id.messageDestination) {
                AppState.messages.onMessageHandled()
                return
            }

            currentDialog =
                ErrorDialog.newInstance(this@MainActivity.getString(R.string.message_title), ts.message).apply {
                    setPositiveButton(this@MainActivity.getString(R.string.ok)) {
                        dismissDialog()
                        this@MessageObserver.currentDialog = null
                        AppState.messages.onMessageHandled()
                    }

                    // Only type 1 gets a second button, which navigates to messageDestination
                    // before marking the message handled.
                    if (ts.type == 1) {
                        setNegativeButton(this@MainActivity.getString(R.string.go_to_destination)) {
                            dismissDialog()
                            this@MessageObserver.currentDialog = null
                            navigateTo(R.id.messageDestination)
                            AppState.messages.onMessageHandled()
                        }
                    }
                }

            currentDialog?.showDialog(this@MainActivity, false)
        }

        @Synchronized
        override fun onChanged(value: ConcurrentHashMap<Int, ServerMessage>) {
            // Takes the first entry from the map's iterator. For example, with two messages and no
            // dialog, one is shown, and changes that arrive while its dialog is open are ignored.
            if (currentDialog == null && value.isNotEmpty()) {
                showMessage(value.entries.iterator().next().value)
            }
        }

        fun clearCurrentDialog() {
            currentDialog?.dismissDialog()
            currentDialog = null
        }
    }

    /**
     * Typed Observer<Any> and casts each value to Number, so it can observe the pickup index.
     */
    inner class StatusObserver : Observer<Any> {
        fun onOfferIdChanged(value: Int) {
            DebugUtil.logInfo(getLogTag(), "offer id: $value")

            // Positive ids show the waiting dialog, and zero or negative ones dismiss it. For
            // example, 42 leads to showWaitingDialog and 0 to dismissDialog.
            if (value > 0) {
                showWaitingDialog()
            } else {
                dismissDialog()
            }
        }

        override fun onChanged(value: Any) {
            onOfferIdChanged((value as Number).toInt())
        }
    }

    companion object {
        /**
         * With request code 5000 and FLAG_UPDATE_CURRENT, repeated calls update the same
         * PendingIntent. SINGLE_TOP reuses an instance already on top, and FLAG_IMMUTABLE stops
         * senders from changing the intent.
         */
        fun createPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, MainActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }

            return PendingIntent.getActivity(
                context,
                5000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
