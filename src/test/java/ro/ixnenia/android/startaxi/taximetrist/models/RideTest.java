/*
 * Checks how Ride prices a trip from GPS fixes: moving fixes add distance, slow ones add waiting
 * time, and bad fixes add nothing. It also checks that a route written out as the polyline field
 * and read back gives the same price. Rides are built and inspected through a Gson that keeps only
 * fields marked @Expose.
 */
package ro.ixnenia.android.startaxi.taximetrist.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RideTest {
    private static final double STEP = 0.0005; // about 55.6 m of latitude
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private static Location fix(double lat, long secondsAfterNow, float speed, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(26.1);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        // Times are offsets from the emulated clock's now, in seconds turned into nanoseconds: 10
        // gives now plus 10,000,000,000 ns.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + secondsAfterNow * 1_000_000_000L);
        return location;
    }

    private Ride startedRide() {
        Ride ride = gson.fromJson("{\"id\":\"r1\",\"order_id\":5,\"fare\":2.5,\"status\":2}", Ride.class);
        ride.setSource(fix(44.4, 0, 0, 5));
        return ride;
    }

    @Test
    public void movingFixesAddRouteAndSlowOnesWaitingTimeToThePrice() {
        Ride ride = startedRide();
        ride.addLocation(fix(44.4 + STEP, 10, 10, 5));
        ride.addLocation(fix(44.4 + 2 * STEP, 20, 10, 5));
        ride.addLocation(fix(44.4 + 2 * STEP, 26, 0, 5));
        double price = ride.getPrice();
        JsonObject json = gson.toJsonTree(ride).getAsJsonObject();
        double distance = json.get("distance").getAsDouble();
        assertEquals(55.6, distance, 1.0);
        assertEquals(6, json.get("stationary").getAsLong());
        // Worked: about 55.6 m gives 55.6·2.5/1000 ≈ 0.139, and the start adds 2.5. The 6 still
        // seconds (a fix at 20 s, then one at 26 s with speed 0) add 2.5·10·6/3600 ≈ 0.042, about
        // 2.681 in all.
        assertEquals(distance * 2.5 / 1000 + 2.5 + 2.5 * 10 * 6 / 3600.0, price, 1e-9);
    }

    @Test
    public void inaccurateOlderAndFarFixesAddNothing() {
        Ride ride = startedRide();
        // Each fix differs from a good one in one way: accuracy 0, accuracy 50, 700 s late, three
        // STEPs (about 167 m) away in 10 s, and a time of 5 s, earlier than the fixes before it.
        // The price stays at the 2.5 start.
        ride.addLocation(fix(44.4 + STEP, 10, 10, 0));
        ride.addLocation(fix(44.4 + STEP, 10, 10, 50));
        ride.addLocation(fix(44.4 + STEP, 700, 10, 5));
        ride.addLocation(fix(44.4 + 3 * STEP, 10, 10, 5));
        ride.addLocation(fix(44.4 + 3 * STEP, 5, 0, 5));
        assertEquals(2.5, ride.getPrice(), 1e-9);
    }

    @Test
    public void theRouteSentAsAPolylineGivesBackTheRidesPrice() {
        Ride ride = startedRide();
        ride.addLocation(fix(44.4 + STEP, 10, 10, 5));
        ride.addLocation(fix(44.4 + 2 * STEP, 20, 10, 5));
        String polyline = gson.toJsonTree(ride).getAsJsonObject().get("polyline").getAsString();
        // Backslashes are doubled because an encoded polyline can contain them and the text is put
        // inside a JSON string.
        Ride copy = gson.fromJson("{\"id\":\"r1\",\"fare\":2.5,\"polyline\":\"" + polyline.replace("\\", "\\\\") + "\"}", Ride.class);
        assertEquals(ride.getPrice(), copy.getPrice(), 0.001);
        // A price above 2.6 shows the copied route was counted; without it the price would be the
        // 2.5 start alone.
        assertTrue(copy.getPrice() > 2.6);
        // A null polyline is an empty route, to which the ride's fixes are added.
        Ride none = gson.fromJson("{\"id\":\"r2\",\"fare\":2.5,\"status\":2,\"polyline\":null}", Ride.class);
        none.setSource(fix(44.4, 0, 0, 5));
        none.addLocation(fix(44.4 + STEP, 10, 10, 5));
        none.addLocation(fix(44.4 + 2 * STEP, 20, 10, 5));
        assertEquals(ride.getPrice(), none.getPrice(), 0.001);
    }
}
