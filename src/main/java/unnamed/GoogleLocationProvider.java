/*
 * Supplies fixes from Play services' fused location client to the callback held by
 * LocationRequester. start registers locationCallback for high-accuracy updates at the given
 * interval, and stop unregisters that same object. refresh instead asks once for the cached last
 * location.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Location from Google's fused provider (Play services). */
@SuppressLint("MissingPermission")
public class GoogleLocationProvider extends LocationRequester {
    private final FusedLocationProviderClient client;
    private final LocationRequest request;
    /**
     * Kept in a field so stop removes the exact instance that start registered. A result can carry
     * several locations, and each is passed on in order.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            for (Location location : result.getLocations()) {
                callback.invoke(location);
            }
        }
    };

    public GoogleLocationProvider(Context context, long interval, Function1<? super Location, Unit> callback) {
        super(context, interval, callback);
        this.client = LocationServices.getFusedLocationProviderClient(context);
        this.request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval).build();
    }

    @Override
    public void refresh() {
        // getLastLocation can complete with null when no fix is cached; in that case nothing is
        // delivered.
        client.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                callback.invoke(location);
            }
        });
    }

    @Override
    public void start() {
        // Updates are delivered on the main looper, so the callback runs on the main thread.
        client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
    }

    @Override
    public void stop() {
        client.removeLocationUpdates(locationCallback);
    }
}
