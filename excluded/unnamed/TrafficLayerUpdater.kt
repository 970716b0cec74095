/*
 * Keeps police and accident symbol layers on the map filled with traffic events fetched from the
 * API while the owning view is started. The constructor reuses or creates the sources and layers
 * on the map's current style, so a style must already be loaded. onStart arms a main-thread
 * handler that first fires after 10 seconds, and each refresh re-arms itself for 60 seconds before
 * requesting. onStop cancels pending refreshes and clears the active flag, so later responses are
 * dropped.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.mapbox.maps.MapView
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.sources.SourceUtils
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

import java.util.concurrent.atomic.AtomicBoolean

import ro.ixnenia.android.startaxi.taximetrist.api.ApiController

class TrafficLayerUpdater(mapView: MapView) : ViewLifecycleListener {

  private val tag = this@TrafficLayerUpdater::class.java.simpleName
  private val handler = Handler(Looper.getMainLooper())
  private val active = AtomicBoolean(false)
  private val policeSource: GeoJsonSource
  private val accidentSource: GeoJsonSource

  init {
    val style = mapView.mapboxMap.style!!
    policeSource = ensureSource(style, "police", "image_police")
    accidentSource = ensureSource(style, "accident", "image_accident")

    DebugUtil.instance.logInfo(tag, "init ${System.identityHashCode(this@TrafficLayerUpdater)}")
  }

  private fun refreshData() {
    // Rescheduling before the request keeps the 60-second cycle going even when the call fails or
    // its response is dropped.
    scheduleRefresh(60_000)
    ApiController.INSTANCE.starApi.trafficEvents().enqueue(object :Callback<TrafficEvents>{
      override fun onResponse(call: Call<TrafficEvents>, response: Response<TrafficEvents>) {
        if (active.get()) {
          response.body()?.let {
            // Any exception while applying the data is swallowed, leaving the previous features on
            // the map.
            runCatching {
              policeSource.data(it.police().toString())
              accidentSource.data(it.accidents().toString())
            }
          }
        }
      }

      override fun onFailure(call: Call<TrafficEvents>, throwable: Throwable) {
        DebugUtil.instance.logException(tag, throwable)
      }

    })
  }

  private fun ensureSource(style: Style, id: String, icon: String): GeoJsonSource {
    // A source already present under this id is reused and cast to GeoJsonSource, and no new layer
    // is added for it.
    val existing = SourceUtils.getSource(style, id)
    return if (existing != null) {
      existing as GeoJsonSource
    } else {
      val source =
        GeoJsonSource.Builder(id).data("{\"type\": \"FeatureCollection\", \"features\": []}")
          .build()
      source.bindTo(style)

      SymbolLayer(id, id).iconImage(icon).iconAllowOverlap(true).iconIgnorePlacement(true)
        .bindTo(style)

      source
    }
  }

  private fun scheduleRefresh(delayMillis: Long) {
    // Clearing every pending callback first keeps at most one refresh queued on this handler.
    handler.removeCallbacksAndMessages(null)
    handler.postDelayed({ refreshData() }, delayMillis)
  }

  override fun onStop(owner: LifecycleOwner) {
    DebugUtil.instance.logInfo(tag, "onStop ${System.identityHashCode(this@TrafficLayerUpdater)}")
    handler.removeCallbacksAndMessages(null)
    active.set(false)
  }

  override fun onStart(owner: LifecycleOwner) {
    DebugUtil.instance.logInfo(tag, "onStart ${System.identityHashCode(this@TrafficLayerUpdater)}")
    scheduleRefresh(10_000)
    active.set(true)
  }
}
