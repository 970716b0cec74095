/*
 * Covers four ways the signed-in app acts outside its screens. Going to the background with
 * background orders on and a paid package starts OverlayService, which adds a list window. A
 * checkAppInfo command from the server shows an update offer, GPS turned off shows the gate's
 * ErrorDialog, and a package-replaced broadcast starts LoginActivity.
 */
package ro.ixnenia.android.startaxi.taximetrist.services

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.TestBackend
import ro.ixnenia.android.startaxi.taximetrist.activities.LoginActivity
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity
import ro.ixnenia.android.startaxi.taximetrist.receivers.AppUpdateReceiver
import unnamed.SettingsManager

/** Working in the background: overlay, notifications, update offer, the service-state gate. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * Both are getters, read anew on each use rather than stored.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = TestBackend.server()
    private lateinit var main: MainActivity

    @Before
    fun signedIn() {
        TestBackend.server()
        TestBackend.online()
        main = AppStartTest.signedInMain()
    }

    /**
     * Null when no fragment with that tag is added.
     */
    private fun shown(tag: String) = main.supportFragmentManager.findFragmentByTag(tag)

    @Test
    fun leavingWithBackgroundOrdersAndAPaidPackageShowsTheOverlay() {
        // The server sends an expiry a day in the past, so the test sets one an hour ahead for
        // itself.
        AppState.expiry.value = System.currentTimeMillis() / 1000 + 3600 // the test's own paid state
        // runBlocking waits until the DataStore has written the flag, before the activity is
        // stopped.
        runBlocking { SettingsManager.settingsStore.updateData { it.toBuilder().setBackgroundOrders(true).build() } }
        AppStartTest.controller.pause().stop()
        // The earlier screens are still started under Robolectric: the process goes to the background.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Started services are taken one by one until OverlayService; first throws
        // NoSuchElementException if the list runs out without one.
        val overlay = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component!!.className == OverlayService::class.java.name }
        // Overlay permission is granted before the service is created and started by hand with
        // start id 1.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(OverlayService::class.java, overlay).create().startCommand(0, 1)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // Exactly one RecyclerView must be among all views added to the WindowManager.
        assertEquals(1, windows.views.count { it is RecyclerView })
        // The server must also have recorded the driver as available.
        assertEquals(true, server.state().get("available").asBoolean)
    }

    @Test
    fun aNewerVersionAnnouncedByTheServerIsOffered() {
        server.send(JsonObject().apply {
            addProperty("cmd", "checkAppInfo")
            addProperty("version_code", 900)
            // Version code 900 and a download URL on the test server itself.
            addProperty("url", server.url() + "app.apk")
        })
        // The gate's dialogs share the tag: the offer is told by its own title and download button.
        TestBackend.await {
            // Returns false until the dialog exists, so await keeps polling.
            val offer = (shown("ErrorDialog") as DialogFragment?)?.dialog ?: return@await false
            val download = offer.findViewById<Button>(R.id.btnPositive)
            offer.findViewById<TextView>(R.id.title).text.toString() == main.getString(R.string.update_title) &&
                download.visibility == View.VISIBLE && download.text.toString() == main.getString(R.string.update_download)
        }
    }

    @Test
    fun locationOffOpensTheGatesDialog() {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // 400 ms of looper time passes for the app to notice the provider is off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNotNull(shown("ErrorDialog"))
    }

    @Test
    fun theReplacedAppOpensLogin() {
        // The receiver is called directly rather than through a broadcast.
        AppUpdateReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
