/*
 * Sends platform location fixes to the callback held by LocationRequester. start registers this
 * listener on each enabled provider except the passive one, and onLocationChanged passes every
 * update straight to the callback. stop removes the listener from all providers with a single
 * call. refresh pushes the cached last fix of every enabled provider, so one call can reach the
 * callback several times, or not at all when nothing is cached.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Location from the platform LocationManager, used when neither Google's nor Huawei's services are
 * present: every enabled provider but the passive one reports to the callback.
 */
@SuppressLint("MissingPermission")
public class DefaultLocationProvider extends LocationRequester implements LocationListener {
    private final LocationManager locationManager;
    /**
     * Kept for start, where it becomes the minimum time in milliseconds between updates from each
     * provider.
     */
    private final long interval;

    public DefaultLocationProvider(Context context, long interval, Function1<? super Location, Unit> callback) {
        super(context, interval, callback);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.interval = interval;
    }

    @Override
    public void refresh() {
        // getProviders(true) lists only enabled providers, and the passive one is included here
        // because reading a cached fix makes no new request.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                callback.invoke(location);
            }
        }
    }

    @Override
    public void start() {
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider only relays fixes that others requested, so it is left out of
            // the subscriptions.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // A minimum distance of 0 lets updates arrive on time alone, and the main looper
                // runs onLocationChanged on the UI thread.
                locationManager.requestLocationUpdates(provider, interval, 0f, this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.invoke(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
