/*
 * Checks that, once signed in, a GPS fix simulated on the LocationManager reaches the TestBackend
 * server over its socket as a driverUpdate message, stored there as position. It also checks that
 * after logout no newer position arrives.
 */
package ro.ixnenia.android.startaxi.taximetrist.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    @Test
    public void aSignedInDriversFixesReachTheStubAsDriverUpdates() throws InterruptedException {
        TestBackend.server();
        TestBackend.online();
        AppStartTest.signedInMain();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.4268);
        fix.setLongitude(26.1025);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        // Wall time and elapsed realtime are both set to now, so the fix is current.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // The emulated phone booted a moment ago: the first report waits until 5 s of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestBackend.await(() -> TestBackend.server().state().get("position").isJsonObject());
        JsonObject update = TestBackend.server().state().getAsJsonObject("position");
        // The latitude arrives as a string with six decimals: 44.4268 becomes 44.426800.
        assertEquals("44.426800", update.get("latitude").getAsString());
        assertEquals("driverUpdate", update.get("message").getAsString());
        // Signed out, the driver is offline and the reports stop.
        AppState.INSTANCE.logout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After 11 s of looper time, half a second of real time lets anything sent off the main
        // thread reach the server before the stored position is compared with the earlier update.
        Thread.sleep(500);
        assertEquals(update, TestBackend.server().state().getAsJsonObject("position"));
    }
}
