/*
 * Base fragment for screens that show a Mapbox map while a driver navigates. It wires the panel
 * and action buttons, waits for the map style to load, and then builds the destination marker, the
 * NavigationController and the events layer in onMapReady. A shared MutableLiveData flag for
 * "follow the driver" is passed to the move and scale gesture listeners and observed by
 * TrackingObserver, which attaches or detaches the camera-follow listeners. Navigation callbacks
 * update the distance, destination label, Waze button and status button. Volume and brightness are
 * kept in the "app_settings" preferences and reapplied on resume. Anything that touches navigation
 * is guarded by isReadyAndSafe, because navigation only exists after onMapReady has run.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target

import com.mapbox.common.Cancelable
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorBearingChangedListener
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location

import java.util.Locale

import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.map.EventsLayer

import unnamed.BaseFragment
import unnamed.ConfirmDialogFragment
import unnamed.DebugUtil
import unnamed.DriverInfo
import unnamed.LayoutMapActionsBinding
import unnamed.LayoutMapBinding
import unnamed.LayoutNavigationInfoBinding
import unnamed.LayoutNavigationPanelBinding
import unnamed.LocationFetcher
import unnamed.GeoAddress
import unnamed.LocationService
import unnamed.MapCameraUtils
import unnamed.NavigationController
import unnamed.NavigationListener
import unnamed.RouteProgress
import unnamed.RouteProgressListener
import unnamed.SoundManager
import unnamed.SettingsManager
import unnamed.TrackingMoveListener
import unnamed.TrackingScaleListener
import unnamed.ViewBindingLazy
import unnamed.WazeLauncher

/**
 * The lint suppression covers location calls such as enabling the location component in
 * onMapReady, which run here without any permission check.
 */
@SuppressLint("MissingPermission")
abstract class NavigationMapFragment<VB : ViewBinding> : BaseFragment<VB>(), NavigationListener, RouteProgressListener {

    /**
     * The observer is registered on trackingState in onViewCreated. onStart and onStop also call
     * it directly.
     */
    private val trackingObserver by lazy { TrackingObserver() }
    /**
     * Tracking starts as true. This same LiveData instance goes to both gesture listeners below
     * and to setTrackingEnabled, so all of them share one flag.
     */
    private val trackingState by lazy { MutableLiveData(true) }
    private val routeProgressHelper by lazy { TrackingScaleListener(trackingState) }
    private val gestureListener by lazy { TrackingMoveListener(trackingState) }
    /**
     * Starts as an empty FeatureCollection with id "marker". navigateToAddress later sets its
     * point geometry.
     */
    private val markerSource by lazy {
        GeoJsonSource.Builder("marker")
            .data("{\"type\": \"FeatureCollection\", \"features\": []}")
            .build()
    }
    private val markerLayer by lazy {
        // Layer id and source id are both "marker", so this layer draws from markerSource.
        // Allowing overlap and ignoring placement keeps the flag visible even when it collides
        // with other symbols.
        SymbolLayer("marker", "marker")
            .iconImage("image_flag")
            .iconAllowOverlap(true)
            .iconIgnorePlacement(true)
    }
    /**
     * Lazy and public. The first access needs an attached context, because requireContext throws
     * otherwise.
     */
    val locationProvider by lazy { LocationFetcher(requireContext(), 50) }

    /**
     * These two listeners move the camera to each new indicator position and rotate it to each new
     * bearing. TrackingObserver adds them only while tracking is true.
     */
    private val positionListener = OnIndicatorPositionChangedListener { MapCameraUtils.moveTo(mapView, it) }
    private val bearingListener = OnIndicatorBearingChangedListener { MapCameraUtils.setBearing(mapView, it) }

    /**
     * Assigned only in onMapReady. Read isNavigationReady or isReadyAndSafe before touching it,
     * because reading it uninitialized throws.
     */
    lateinit var navigation: NavigationController

    private lateinit var eventsLayer: EventsLayer

    private var bottomSheetLayout: LinearLayout? = null
    private lateinit var volumeBrightnessLayout: LinearLayout
    private lateinit var volumeSeekBar: SeekBar
    private lateinit var brightnessSeekBar: SeekBar
    /**
     * Both values are percentages. Volume is divided by 100 for SoundManager, and brightness sits
     * on a slider whose max is 100. loadVolumeAndBrightness overwrites both from preferences, with
     * defaults of 50 and 100.
     */
    private var volumeLevel = 50
    private var brightnessLevel = 255
    /**
     * Subclasses set this before the style loads. onMapReady then registers it as a style image,
     * and a null value skips that step.
     */
    protected var markerDrawable: Drawable? = null
    /**
     * Non-null from onViewCreated until onMapReady first succeeds. onMapReady treats it as a
     * one-shot flag and clears it, so later style loads do not build a second
     * NavigationController.
     */
    private var styleLoadedSubscription: Cancelable? = null
    protected var currentTime = ""

    private val bindingNavigationPanel = ViewBindingLazy(LayoutNavigationPanelBinding::class.java, this)
    private val bindingNavigationInfo = ViewBindingLazy(LayoutNavigationInfoBinding::class.java, this)
    private val bindingMainMap = ViewBindingLazy(LayoutMapBinding::class.java, this)
    private val bindingActions = ViewBindingLazy(LayoutMapActionsBinding::class.java, this)

    private fun showNavStart() {
        getNavInfoBinding()?.navStart?.visibility = View.VISIBLE
    }

    /**
     * Used after navigation is stopped from the confirm dialog. The net effect leaves the navStart
     * view hidden.
     */
    private fun resetNavStart() {
        showNavStart()
        getNavInfoBinding()?.navStart?.visibility = View.GONE
    }

    /**
     * apply() writes asynchronously. This runs when a slider is released, so the next
     * loadVolumeAndBrightness sees the new values.
     */
    private fun saveVolumeAndBrightness() {
        val prefs = requireContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putInt("app_volume", volumeLevel)
            putInt("app_brightness", brightnessLevel)
            apply()
        }
    }

    /**
     * Maps a level from 0 to 100 onto SoundManager's 0 to 1 range, so 75 becomes 0.75. When
     * manageMusic is true, a test sound plays at that level so the driver hears the result.
     */
    private fun applyVolume(level: Int, manageMusic: Boolean) {
        volumeLevel = level
        SoundManager.setVolume(level / 100f)

        if (manageMusic)
            SoundManager.play(
                R.raw.volume_test,
                volumeLevel / 100f
            )
    }

    /**
     * The dialog is inflated with no parent and cannot be cancelled, so only the close button
     * dismisses it.
     */
    private fun showVolumeBrightnessDialog() {
        val modal = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_volume_brightness, null)
        val builder = AlertDialog.Builder(requireContext())
            .setView(modal)
            .setCancelable(false)
        val alertDialog = builder.create()

        volumeBrightnessLayout = modal.findViewById<LinearLayout>(R.id.volumeBrightnessLayout)
        volumeSeekBar = volumeBrightnessLayout.findViewById<SeekBar>(R.id.volumeSeekBar)
        brightnessSeekBar = volumeBrightnessLayout.findViewById<SeekBar>(R.id.brightnessSeekBar)

        val closeButton =
            volumeBrightnessLayout.findViewById<ImageView>(R.id.btnClose)

        // Must run before the sliders get their progress, so they open at the saved values.
        loadVolumeAndBrightness()

        // Setup volume slider
        volumeSeekBar.progress = volumeLevel
        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    volumeLevel = progress
                    applyVolume(volumeLevel, true)
                    SoundManager.setVolume(volumeLevel / 100f) // Aplică instant volumul
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                saveVolumeAndBrightness()
            }
        })

        // Setup brightness slider
        val window = requireActivity().window
        // The same attributes object is captured here and reused by the slider listener. Assigning
        // it back to window.attributes is what actually applies a change.
        val layoutParams = window.attributes
        // With max set to 100, slider progress equals the brightness percentage.
        brightnessSeekBar.max = 100
        // Example: a saved level of 10 gives 0.2 and 60 gives 0.6.
        layoutParams.screenBrightness = maxOf(brightnessLevel, 20) / 100f
        brightnessSeekBar.progress = brightnessLevel
        window.attributes = layoutParams

        brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The raw progress is stored even below 20, so a saved level can be under the
                    // floor. The floor is applied again when the level is loaded.
                    brightnessLevel = progress
                    // Never let the screen go darker than 20%
                    layoutParams.screenBrightness =
                        if (progress < 20) 0.2f else progress / 100f
                    window.attributes = layoutParams
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                saveVolumeAndBrightness()
            }
        })

        // Close button
        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Loads the driver's photoUrl into the panel's menu button through Coil's singleton loader.
     * Nothing happens when the panel binding is null.
     */
    private fun updateMarkerImage(status: DriverInfo) {
        getPanelBinding()?.btnMenu?.let { button ->
            SingletonImageLoader.get(button.context)
                .enqueue(
                    ImageRequest.Builder(button.context)
                        .data(status.photoUrl)
                        .target(button)
                        .build()
                )
        }
    }

    /**
     * Cancelling the subscription stops a late style-loaded callback from reaching onMapReady
     * after the view is gone. The null value also makes onMapReady return early.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        DebugUtil.logInfo(logTag, "onDestroyView")
        styleLoadedSubscription?.cancel()
        styleLoadedSubscription = null
    }

    /**
     * Setting the LiveData value triggers TrackingObserver. LiveData.setValue must be called on
     * the main thread.
     */
    protected fun setTrackingEnabled(it: Boolean) {
        trackingState.value = it
    }

    /**
     * Does nothing until navigation exists. Following is switched off first so that
     * positionListener does not pull the camera back before the marker point is shown.
     */
    protected fun navigateToAddress(address: GeoAddress) {
        if (!isReadyAndSafe) {
            return
        }

        setTrackingEnabled(false)
        MapCameraUtils.moveTo(mapView, address.point)

        markerSource.geometry(address.point)
        markerLayer.visibility(Visibility.VISIBLE)
    }

    /**
     * The request is only logged, and dropped, unless both the navigation and the fragment are
     * ready.
     */
    fun startNavigation(points: List<GeoAddress>) {
        DebugUtil.logInfo(
            logTag,
            "startNavigation isSafe: $isFragmentReady" +
                    " isReady: $isReadyAndSafe points: $points"
        )
        if (isReadyAndSafe && isFragmentReady) {
            navigation.startRoute(points)
        }
    }

    /**
     * Reapplies the saved volume and brightness. If a route is still running, onRunning(true)
     * restores the destination label, the stop button and the Waze button.
     */
    override fun onResume() {
        super.onResume()
        loadVolumeAndBrightness()
        SoundManager.setVolume(volumeLevel / 100f)
        if (isReadyAndSafe && isFragmentReady && navigation.isRunning()) {
            onRunning(true)
        }
    }

    /**
     * Calls the observer directly instead of going through LiveData. Because of its lastValue
     * check, true only reattaches the follow listeners if the last recorded value was false.
     */
    override fun onStart() {
        super.onStart()
        trackingObserver.onChanged(true)
    }

    /**
     * false detaches the follow listeners. Pending camera animations are cancelled and the address
     * marker is hidden.
     */
    override fun onStop() {
        super.onStop()
        trackingObserver.onChanged(false)
        mapView.camera.cancelAllAnimators(emptyList())
        hideNavigationMarker()
    }

    protected val actionsBinding get() = bindingActions.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getNavInfoBinding()?.navStart?.visibility = View.GONE
        DebugUtil.logInfo(logTag, "onViewCreated isSafe: $isFragmentReady")

        bottomSheetLayout = requireActivity().findViewById(R.id.bottomSheetLayout)

        if (binding != null) {
            getPanelBinding()?.let { binding ->
                binding.btnStatus.setOnClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // A current status of 1 sends false; any other status sends true.
                    AppManager.updateDriverStatus(AppState.getStatus() != 1)
                }
                binding.searchToolbar.setOnClickListener { v ->
                    // Before onMapReady there is no navigation yet: the add-destination screen then
                    // starts from the filtered location.
                    AddDestinationFragment.setStartPoint(if (isNavigationReady) navigation.getCurrentPoint() else null)
                    // Above this screen, so that the add-destination screen's popBackStack returns here.
                    navController.navigate(R.id.addDestinationFragment)
                }
                binding.btnOption.setOnClickListener {
                    showVolumeBrightnessDialog()
                }
            }

            actionsBinding?.also { binding ->
                binding.btnWaze.setOnClickListener {
                    // Before navigation exists, Waze is opened with a null destination.
                    WazeLauncher.open(requireActivity(), if (isNavigationReady) navigation.getDestination() else null)
                }
                binding.btnTrackLocation.setOnClickListener {
                    setTrackingEnabled(true)
                }
                binding.btnOrderMessage.setOnClickListener {
                    navigateMainTab(R.id.messageDestination)
                }
            }
        }

        val map = this@NavigationMapFragment.mapView

        // The map's location puck reads from the shared LocationService cache.
        map.location.setLocationProvider(LocationService.locationCache)

        // The callback is posted to the map view's queue, so onMapReady runs on the main thread.
        // isFragmentReady is checked again at that moment.
        styleLoadedSubscription =
            map.getMapboxMap().subscribeStyleLoaded { _ ->
                map.post {
                    if (isFragmentReady)
                        onMapReady()
                }
            }
        // Both gesture listeners hold trackingState.
        map.gestures.also {
            it.addOnMoveListener(gestureListener)
            it.addOnScaleListener(routeProgressHelper)
        }
        MapCameraUtils.initialize(mapView)
        // Tied to the view lifecycle, so the observer is removed with the view. The first delivery
        // comes before navigation exists, so the observer returns early and records no lastValue.
        trackingState.observe(viewLifecycleOwner, trackingObserver)
    }

    /**
     * Throws if the main map binding is null. onStop and onMapReady rely on it being present.
     */
    protected val mapView: MapView get() = mainBinding!!.map

    /**
     * The remaining distance is divided by 1000 and formatted to one decimal in the default
     * locale, so 2340 becomes "2.3 Km". Some locales show a comma instead.
     */
    override fun onLocationUpdate(location: Location, routeProgress: RouteProgress) {
        if (isFragmentReady)
            getNavInfoBinding()?.kmAway?.text = String.format(
                Locale.getDefault(),
                "%.1f Km",
                routeProgress.getDistanceRemaining() / 1000.0
            )
    }

    override fun onRunning(started: Boolean) {
        DebugUtil.logInfo(logTag, "onRunning $started")
        if (isReadyAndSafe && isFragmentReady) {
            setTrackingEnabled(true)
            getNavInfoBinding()?.let {
                navigation.getDestination()?.let { address ->
                    it.currentAddress.text = address.getLabel(AppState.language)
                    // The marker is hidden as soon as the button is tapped, but navigation stops
                    // only when the dialog is confirmed.
                    it.btnStopNav.setOnClickListener {
                        hideNavigationMarker()
                        val dialog = ConfirmDialogFragment.companion.create()
                        dialog.setOnConfirmListener {
                            navigation.stopNavigation()
                            resetNavStart()
                        }
                        dialog.show(parentFragmentManager, "DialogConfirmStop")
                    }
                }
                // Waze appears only on start, and only when external navigation is not disabled.
                // On stop, both views are hidden.
                if (started) {
                    it.navStart.visibility = View.VISIBLE
                    if (!navigation.isExternalNavigationDisabled()) {
                        actionsBinding?.btnWaze?.visibility = View.VISIBLE
                    }
                } else {
                    it.navStart.visibility = View.GONE
                    actionsBinding?.btnWaze?.visibility = View.GONE
                }
            }
        }
    }

    fun getPanelBinding() = bindingNavigationPanel.value

    override fun onError(navigation: Boolean) {
        // The toast needs an attached context, but the error sound plays either way.
        context?.also {
            Toast.makeText(it, R.string.navigationError, Toast.LENGTH_LONG).show()
        }
        SoundManager.play(R.raw.error)
    }

    protected fun hideNavigationMarker() {
        if (!isReadyAndSafe)
            return

        markerLayer.visibility(Visibility.NONE)
    }

    /**
     * The check short-circuits, so a navigation that was never initialized is never read.
     */
    protected val isReadyAndSafe: Boolean
        get() = isNavigationReady && !navigation.isDestroyed()

    override fun onStatusRoute(s: DriverInfo?) {
        super.onStatusRoute(s)
        getPanelBinding()?.btnStatus?.also { panel ->
            when (s?.state) {
                2 -> {
                    panel.isEnabled = true
                    panel.text = getString(R.string.statusBusy)
                    panel.setTextColor(ContextCompat.getColor(panel.context, R.color.statusBusy))
                }

                1 -> {
                    panel.isEnabled = true
                    panel.text = getString(R.string.statusFree)
                    panel.setTextColor(ContextCompat.getColor(panel.context, R.color.statusFree))
                }

                else -> {
                    panel.isEnabled = false
                    panel.text = getString(R.string.statusUnavailable)
                }
            }
        }

        s?.also {
            updateMarkerImage(it)
        }
    }

    open fun onMapReady() {
        DebugUtil.logInfo(logTag, "onMapReady isSafe: $isFragmentReady")
        // Returns early if the fragment is not ready, if setup already ran (the subscription was
        // cleared), or if no style is loaded yet.
        if (!isFragmentReady || styleLoadedSubscription == null || mapView.getMapboxMap().getStyle() == null) return
        // Cleared before setup, so a second callback hits the early return above.
        styleLoadedSubscription = null

        val style = mapView.getMapboxMap().getStyle()!!
        mapView.location.enabled = true
        markerDrawable?.also {
            style.addImage(
                "star-taxi-navigation-destination-marker",
                it.toBitmap()
            )
        }

        // The source is bound before the layer, because the layer reads from it by id.
        markerSource.bindTo(style)
        markerLayer.bindTo(style)

        navigation = NavigationController(
            mapView,
            LocationService.instance,
            AppState.language
        )
        navigation.addNavigationListener(this)
        navigation.addProgressListener(this)

        eventsLayer = EventsLayer(mapView)

        // navigation exists by this point, so the observer now passes its guard and attaches the
        // follow listeners.
        trackingState.value = true

        MapCameraUtils.also {
            val map = this@NavigationMapFragment.mapView
            it.setPitch(map, SettingsManager.getMapPitch())
            it.applyPadding(map)
            it.applyZoom(map)
        }
        LocationService.refresh()
        // The events layer then follows the view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(eventsLayer)
    }

    private fun loadVolumeAndBrightness() {
        val prefs = requireContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        volumeLevel = prefs.getInt("app_volume", 50)
        brightnessLevel = prefs.getInt("app_brightness", 100)

        SoundManager.setVolume(volumeLevel / 100f)

        val window = requireActivity().window
        val lp = window.attributes
        // Brightness is applied with the 20% floor that the slider uses.
        lp.screenBrightness = maxOf(brightnessLevel, 20) / 100f
        window.attributes = lp
    }

    private fun getNavInfoBinding() = bindingNavigationInfo.value

    private val mainBinding get() = bindingMainMap.value

    /**
     * This is the only check that the lateinit navigation has been assigned.
     */
    private val isNavigationReady get() = this::navigation.isInitialized

    inner class TrackingObserver : Observer<Boolean> {
        private var lastValue: Boolean? = null

        /**
         * Returns early until navigation is ready. Values that repeat lastValue are ignored, so
         * calls from onStart or onStop and LiveData deliveries do not add duplicate listeners.
         */
        override fun onChanged(it: Boolean) {
            if (!isReadyAndSafe) {
                return
            }

            if (it != lastValue) {
                lastValue = it

                DebugUtil.logInfo(logTag, "trackingObserver: $it")
                if (it) {
                    mapView.location.also { component ->
                        component.addOnIndicatorBearingChangedListener(bearingListener)
                        component.addOnIndicatorPositionChangedListener(positionListener)
                    }
                    // When following resumes, the address marker from navigateToAddress is hidden
                    // and the track-location button disappears.
                    hideNavigationMarker()
                    actionsBinding?.btnTrackLocation?.hide()
                } else {
                    mapView.location.also { component ->
                        component.removeOnIndicatorBearingChangedListener(bearingListener)
                        component.removeOnIndicatorPositionChangedListener(positionListener)
                    }
                    actionsBinding?.btnTrackLocation?.show()
                }
                DebugUtil.logInfo(logTag, "trackingObserver: $it done")
            }
        }
    }
}
