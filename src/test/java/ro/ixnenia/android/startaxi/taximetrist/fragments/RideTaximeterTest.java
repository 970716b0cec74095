/*
 * Robolectric test of the taximeter during a ride. After a pickup, GPS fixes simulated on the
 * platform's LocationManager reach the ride through the tracking service and raise its price and
 * distance. The ride is also sent to the stub every 10 seconds of virtual time. The @After ends
 * the ride on the stub, so the next test starts without one.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import stub.server.StubServer;

/**
 * The taximeter on the road: fixes from the platform's GPS provider reach the ride through the
 * tracking service. Alone in its class, so the location tracker (a process-wide singleton) listens
 * to this test's platform provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTaximeterTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void signedIn() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        // Setup waits for the missed-order limit so the signed-in app has its server answer before
        // the ride starts.
        TestBackend.await(() -> AppState.INSTANCE.getMissedOrderLimit().get() == 5);
    }

    @After
    public void endRide() {
        ActiveRideFragmentTest.endRide(server);
    }

    @Test
    public void fixesDuringTheRideGrowItsDistanceAndTheRideIsSubmittedEvery10Seconds() {
        ActiveRideFragmentTest.pickUp(server, main, 2, null);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Three fixes 0.0003° of latitude apart, 2 seconds apart in virtual time. At about 111 km
        // per degree, each step is about 33.4 m, and the assertion allows 1 m either way.
        for (double lat : new double[] {44.4300, 44.4303, 44.4306}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location fix = ActiveRideFragmentTest.fix(lat, 26.1000);
            // The elapsed time is set to now so the location filter takes each fix as fresh.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            ActiveRideFragmentTest.idle();
        }
        assertTrue(AppState.INSTANCE.getRide().getValue().getPrice() > 2.5);

        // Ten seconds reach the first submission, and another ten must bring a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestBackend.await(() -> server.state().getAsJsonArray("submitted_rides").size() == 1);
        JsonObject submitted = server.state().getAsJsonArray("submitted_rides").get(0).getAsJsonObject();
        assertEquals(AppState.INSTANCE.getRide().getValue().getId(), submitted.get("id").getAsString());
        // The first fix only starts the route: the next two are 33 m apart.
        assertEquals(33.4, submitted.get("distance").getAsDouble(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestBackend.await(() -> server.state().getAsJsonArray("submitted_rides").size() == 2);
    }
}
