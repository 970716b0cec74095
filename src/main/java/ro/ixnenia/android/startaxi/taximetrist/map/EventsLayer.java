/*
 * Shows police and accident icons on the map, using data polled from the security events API while
 * the owning lifecycle is started. Each of the two GeoJSON sources is reused from the style if it
 * already exists, or created empty with its symbol layer. onStart schedules the first fetch 10000
 * ms later. Each fetch schedules the next one 60000 ms ahead before sending its request. onStop
 * cancels the pending fetch and clears isActive, so a response that arrives later is dropped.
 */
package ro.ixnenia.android.startaxi.taximetrist.map;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.DebugUtil;
import unnamed.MapEvents;

public final class EventsLayer implements DefaultLifecycleObserver {
    private final String TAG;
    private final Handler handler;
    private final GeoJsonSource policeSource;
    private final GeoJsonSource accidentSource;
    private final AtomicBoolean isActive;

    public EventsLayer(MapView mapView) {
        this.TAG = EventsLayer.class.getSimpleName();
        this.handler = new Handler(Looper.getMainLooper());
        this.isActive = new AtomicBoolean(false);
        MapboxMap map = mapView.getMapboxMap();
        Style style = map.getStyle();
        // The constructor needs a loaded style and throws NullPointerException if the map has none
        // yet.
        Objects.requireNonNull(style);
        // Looking the source up first keeps a second instance on the same style from adding a
        // duplicate source and layer; an existing source with this id is assumed to be a
        // GeoJsonSource.
        this.policeSource = (GeoJsonSource) getOrCreateSource(style, "police", "image_police");
        this.accidentSource = (GeoJsonSource) getOrCreateSource(style, "accident", "image_accident");
        DebugUtil.INSTANCE.logDebug(TAG, "init " + System.identityHashCode(this));
    }

    private final void fetchEvents() {
        // Scheduling before the request keeps polling going even when the request fails, with one
        // minute between fetch starts.
        scheduleFetch(60000L);
        ApiController.INSTANCE.getSecurityApi().getEvents().enqueue(new Callback<MapEvents>() {
            @Override
            public void onResponse(Call<MapEvents> c, Response<MapEvents> r) {
                // Drops responses that land after onStop.
                if (isActive.get()) {
                    MapEvents e = r.body();
                    // Retrofit gives a null body for unsuccessful responses, which leaves the
                    // icons already on the map unchanged.
                    if (e != null) {
                        try {
                            GeoJsonSource policeSource = EventsLayer.this.policeSource;
                            String policeJson = e.getPolice().toString();
                            policeSource.data(policeJson);
                            GeoJsonSource accidentSource = EventsLayer.this.accidentSource;
                            String accidentJson = e.getAccident().toString();
                            accidentSource.data(accidentJson);
                        } catch (Throwable th) {
                            // Errors while updating the sources are ignored
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MapEvents> call, Throwable t) {
                DebugUtil.INSTANCE.logException(TAG, t);
            }
        });
    }

    private final Source getOrCreateSource(Style style, String id, String iconImage) {
        Source geoJsonSource;
        Source source = SourceUtils.getSource(style, id);
        if (source != null) {
            geoJsonSource = (GeoJsonSource) source;
        } else {
            // An empty FeatureCollection gives the source valid data before the first fetch
            // arrives.
            geoJsonSource = new GeoJsonSource.Builder(id).data("{\"type\": \"FeatureCollection\", \"features\": []}").build();
            geoJsonSource.bindTo(style);
            // The layer uses the source id as both its own id and its source. Overlap and
            // ignore-placement make every icon draw even when icons collide with each other or
            // with labels.
            new SymbolLayer(id, id).iconImage(iconImage).iconAllowOverlap(true).iconIgnorePlacement(true).bindTo(style);
        }
        return geoJsonSource;
    }

    private final void scheduleFetch(long delay) {
        // The null token removes every pending callback, so at most one fetch is ever queued.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(() -> fetchEvents(), delay);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DebugUtil.INSTANCE.logDebug(TAG, "onStop " + System.identityHashCode(this));
        // Cancelling before clearing isActive stops new fetches, and the flag then discards any
        // request already in flight.
        this.handler.removeCallbacksAndMessages(null);
        this.isActive.set(false);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DebugUtil.INSTANCE.logDebug(TAG, "onStart " + System.identityHashCode(this));
        // The first fetch runs 10 seconds after start, and isActive is set before it can run.
        scheduleFetch(10000L);
        this.isActive.set(true);
    }
}
