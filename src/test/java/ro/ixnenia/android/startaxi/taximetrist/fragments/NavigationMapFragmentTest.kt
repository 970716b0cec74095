/*
 * Checks the map base on the orders home, and each test first signs a driver in, idles the main
 * looper and keeps the home's OrdersFragment and its MapView. The tests cover the location puck
 * and the marker layer, the road events the stub feeds into the police source, camera tracking
 * after a pan, the brightness control in the options dialog, the handoff to Waze, a search bar
 * tapped while the map is loading, and a route the directions service refuses. Time is moved
 * forward with Robolectric's main looper, so delayed tasks run only when a test idles it.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.TestBackend
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController
import unnamed.GeoAddress
import unnamed.Order
import unnamed.LocationService

/** The map base, as the orders home shows it. */
@RunWith(RobolectricTestRunner::class)
class NavigationMapFragmentTest {
    private lateinit var main: MainActivity
    private lateinit var fragment: OrdersFragment
    private lateinit var map: MapView

    /**
     * Runs every task queued on the main looper, including delayed ones now due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun open() {
        TestBackend.server()
        TestBackend.online()
        main = AppStartTest.signedInMain()
        idle()
        // The first child of the nav host is cast to OrdersFragment, so this fails if the home
        // shows a different screen.
        fragment = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments[0] as OrdersFragment
        map = fragment.requireView().findViewById(R.id.map)
    }

    @Test
    fun theReadyMapShowsThePuckTheMarkerLayerAndTheStubsRoadEvents() {
        assertTrue(map.location.enabled)
        // The puck reads from the very same location cache object that LocationService holds, not
        // from a provider of its own.
        assertSame(LocationService.locationCache, map.location.getLocationProvider())
        val style = map.getMapboxMap().getStyle()!!
        assertTrue(style.styleLayerExists("marker"))
        assertEquals(0.0, map.getMapboxMap().cameraState.pitch, 0.0)
        // Moving the looper clock forward 11 seconds lets the delayed road-event fetch run before
        // the source is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        TestBackend.await { (style.getSource("police") as GeoJsonSource).data!!.contains("Point") }
        // Counting quoted "Point" occurrences in the source's GeoJSON expects three point features
        // from the stub.
        assertEquals(3, Regex("\"Point\"").findAll((style.getSource("police") as GeoJsonSource).data!!).count())
    }

    @Test
    fun aPanStopsTrackingAndTheTrackButtonResumesIt() {
        val track = fragment.requireView().findViewById<ExtendedFloatingActionButton>(R.id.btnTrackLocation)
        // Each settle moves the clock one second so delayed visibility changes of the track button
        // have time to apply.
        val settle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        settle()
        assertTrue(track.visibility != View.VISIBLE)
        // notifyMove imitates the driver panning the map, which stops tracking and shows the
        // button.
        map.gestures.notifyMove()
        settle()
        assertEquals(View.VISIBLE, track.visibility)
        track.performClick()
        settle()
        assertTrue(track.visibility != View.VISIBLE)
    }

    @Test
    fun theOptionsDialogKeepsTheBrightnessAboveItsFloor() {
        fragment.requireView().findViewById<View>(R.id.btnOption).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val brightness = dialog.findViewById<SeekBar>(R.id.brightnessSeekBar)
        // Progress 5 gives a window brightness of 0.2, which is applied while the slider is
        // dragged; the value is saved to preferences only when tracking stops.
        shadowOf(brightness).onSeekBarChangeListener.onProgressChanged(brightness, 5, true)
        assertEquals(0.2f, main.window.attributes.screenBrightness, 0.001f)
        shadowOf(brightness).onSeekBarChangeListener.onStopTrackingTouch(brightness)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        assertEquals(5, prefs.getInt("app_brightness", -1))
    }

    @Test
    fun aRouteHandsItsDestinationToWazeAndANavigatedAddressMovesTheCameraAndMarker() {
        val place = GeoAddress("p3", 44.4311, 26.0980, "Palatul CEC", "", "Calea Victoriei", "13", "", "", "")
        fragment.startNavigation(listOf(place))
        fragment.requireView().findViewById<View>(R.id.btnWaze).performClick()
        val waze = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, waze.action)
        // Coordinates go to Waze with six decimals, so 44.4311 becomes "44.431100".
        assertTrue(waze.dataString!!.contains("44.431100,26.098000"))
        // An order holding only an id and a pickup point is enough for onOrder to move the camera
        // there and show the marker.
        val order = ApiController.INSTANCE.fromJson(
            "{\"order_id\":7,\"pickup_address\":{\"latitude\":44.4268,\"longitude\":26.1025}}", Order::class.java
        )
        fragment.binding!!.orderBid.onOrder(order)
        assertEquals(44.4268, map.getMapboxMap().cameraState.center.latitude(), 1e-9)
        assertEquals(Visibility.VISIBLE, map.getMapboxMap().getStyle()!!.getLayer("marker")!!.visibility)
    }

    @Test
    fun aSearchBarTappedBeforeItsMapIsReadyOpensAddDestination() {
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.menuExtraDestination, 0)
        // Only until the new screen has its view: its map's style-loaded callback is still queued.
        for (task in 0 until 100) {
            if ((host.childFragmentManager.primaryNavigationFragment as? NotAvailableFragment)?.view != null) break
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.searchToolbar).performClick()
        idle()
        assertEquals(R.id.addDestinationFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun aRouteTheDirectionsServiceRefusesShowsTheNavigationError() {
        // A latitude of 95 is outside the valid range of -90 to 90, so the directions request is
        // refused and no navigation starts.
        fragment.startNavigation(listOf(GeoAddress("x", 95.0, 26.1, "", "", "", "", "", "", "")))
        TestBackend.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.navigationError), ShadowToast.getTextOfLatestToast())
        assertFalse(fragment.navigation.isRunning())
    }
}
