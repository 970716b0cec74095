/*
 * Checks that GPS fixes from the LocationManager pass through LocationService.LocationFilter to
 * both its callbacks and the map's location cache, and that a fix less accurate than the one
 * before is dropped. A map consumer and a callback record what they receive, while the fixes are
 * simulated through Robolectric's ShadowLocationManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.mapbox.geojson.Point;
import com.mapbox.maps.plugin.locationcomponent.LocationConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private static Location fix(double lat, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(26.1);
        location.setAccuracy(accuracy);
        // Both clocks are set to now, so only latitude and accuracy differ between the two fixes.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void gpsFixesReachTheListenersAndTheMapWhileAWorseFixIsDropped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        List<Location> heard = new ArrayList<>();
        List<Point> onMap = new ArrayList<>();
        LocationService.LocationFilter.getLocationCache().registerLocationConsumer(new LocationConsumer() {
            @Override
            public void onLocationUpdated(Point... location) {
                onMap.add(location[0]);
            }

            // Bearings are not checked, so the consumer ignores them.
            @Override
            public void onBearingUpdated(double... bearing) {
            }
        });
        Function1<Location, Unit> listener = location -> {
            heard.add(location);
            // A Kotlin Function1 implemented from Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        };
        LocationService.LocationFilter.getInstance().addCallback(listener);

        shadowOf(manager).simulateLocation(fix(44.43, 10f));
        // Accuracy 40 after 10 is the worse fix, which must be dropped.
        shadowOf(manager).simulateLocation(fix(44.44, 40f));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first fix, at 44.43, reaches the callback, the last known location and the
        // map's latest point.
        assertEquals(1, heard.size());
        assertEquals(44.43, LocationService.LocationFilter.getLastKnownLocation().getLatitude(), 1e-9);
        assertEquals(44.43, onMap.get(onMap.size() - 1).latitude(), 1e-9);
        // The callback is removed so the shared filter from getInstance() no longer calls into
        // this test's list.
        LocationService.LocationFilter.getInstance().removeCallback(listener);
    }
}
