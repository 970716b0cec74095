package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderBidView;
import stub.server.StubServer;
import unnamed.FareState;
import unnamed.LocationService;
import unnamed.Notifier;
import unnamed.Order;
import unnamed.QueueStatus;
import unnamed.Zone;

/**
 * The queue screen and the zones' queues, against the stub server. The stub's package is expired,
 * so init brings no zones: the queue tests set a paid state with their own call.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueFragmentTest {
    private StubServer server;
    private MainActivity main;
    private NotificationManager notifications;

    @Before
    public void signedInOnTheQueueScreen() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        TestBackend.await(() -> AppState.INSTANCE.getMissedOrderLimit().get() == 5);
        main.navigateTo(R.id.queueFragment);
        quiet();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Until the calls in flight (init, status) are answered and applied: no REST call is left, nothing due on the main thread. */
    private static void quiet() {
        TestBackend.await(ActiveRideFragmentTest::settled);
    }

    /** The test's own paid state, with the stub's zone 1 (Centru, 1500 m around 44.4320, 26.1010). */
    private static void paidWithTheCentreZone() {
        AppState.INSTANCE.getExpiry().setValue(System.currentTimeMillis() / 1000 + 3600);
        AppState.INSTANCE.setZones(List.of(new Zone(1, "Centru", 44.4320, 26.1010, 1500)));
    }

    /**
     * A GPS fix through the tracker's filter, whose listeners (the tracking service) hand it to the
     * zones check. The tracker is a static one, tied to the LocationManager of the first test's
     * application, so the fix goes in through its filter rather than through LocationManager.
     */
    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        assertTrue(LocationService.LocationFilter.updateIfBetter(location));
        LocationService.LocationFilter.refresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView queues() {
        return main.findViewById(R.id.queues);
    }

    /** The queue row of the only zone the driver is in. */
    private View row() {
        TestBackend.await(() -> queues().getAdapter().getItemCount() == 1);
        RecyclerView list = queues();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private String label() {
        return ((TextView) row().findViewById(R.id.name)).getText().toString();
    }

    /** Inside the zone its row offers the queue, and subscribing joins it on the stub. */
    private void joinTheCentreQueue() {
        paidWithTheCentreZone();
        fix(44.4320, 26.1010);
        row().findViewById(R.id.subscribeBtn).performClick();
        TestBackend.await(() -> !server.state().get("queue").isJsonNull() && AppState.INSTANCE.getQueueStatus().getValue() != null);
    }

    @Test
    public void insideAZoneItsQueueIsJoinedBehindItsWaitingDriversAndTheStubsPositionShowsAndNotifiesWhenItChanged() throws IOException {
        joinTheCentreQueue();
        assertEquals(1, server.state().getAsJsonObject("queue").get("zone_id").getAsInt());
        int waiting = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject()
                .getAsJsonArray("zones").get(0).getAsJsonObject().getAsJsonArray("queue").size();
        assertEquals("Position " + (waiting + 1), label());
        assertTrue(row().findViewById(R.id.unsubscribeBtn).isShown());

        server.moveQueue(4);
        TestBackend.await(() -> AppState.INSTANCE.getQueueStatus().getValue().getPosition() == 4);
        assertEquals("Position 4", label());
        assertNotNull(shadowOf(notifications).getNotification(Notifier.QUEUE_CHANGED));

        // The same position again is no change: no notification.
        notifications.cancelAll();
        QueueStatus shown = AppState.INSTANCE.getQueueStatus().getValue();
        server.moveQueue(4);
        TestBackend.await(() -> AppState.INSTANCE.getQueueStatus().getValue() != shown);
        assertNull(shadowOf(notifications).getNotification(Notifier.QUEUE_CHANGED));

        row().findViewById(R.id.unsubscribeBtn).performClick();
        TestBackend.await(() -> server.state().get("queue").isJsonNull());
    }

    @Test
    public void leavingTheZoneLeavesItsQueueAndDropsItsRow() {
        joinTheCentreQueue();
        fix(44.50, 26.30);
        TestBackend.await(() -> server.state().get("queue").isJsonNull() && queues().getAdapter().getItemCount() == 0);
    }

    @Test
    public void anOrderUnderWayLeavesTheQueueAtTheNextFixEvenInsideTheZone() {
        joinTheCentreQueue();
        AppState.INSTANCE.getFareState().setValue(new FareState(null, ApiController.INSTANCE.fromJson(server.createOrder(null).toString(), Order.class)));
        fix(44.4321, 26.1011);
        TestBackend.await(() -> server.state().get("queue").isJsonNull());
        AppState.INSTANCE.getFareState().setValue(new FareState(null, null));
    }

    @Test
    public void aKioskOrderBookedForTheDriverShowsInTheOrderPanel() {
        JsonObject kiosk = new JsonObject();
        kiosk.addProperty("kiosk", true);
        int id = server.createOrder(kiosk).get("order_id").getAsInt();
        OrderBidView panel = main.findViewById(R.id.order);
        TestBackend.await(() -> panel.getOrder() != null && panel.getOrder().getOrderId() == id);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(shadowOf(notifications).getNotification(Notifier.ORDER_PUSHED));
    }

    /** The app's status once the server has answered every status call made so far. */
    private int settledStatus() {
        quiet();
        return AppState.INSTANCE.getStatus();
    }

    @Test
    public void noRideMakesTheDriverAvailableAndBusyWithABidWaitingMakesItUnavailable() {
        assertEquals(1, settledStatus());
        AppManager.INSTANCE.updateDriverStatus(false);
        assertEquals(2, settledStatus());
        AppState.INSTANCE.getRide().setValue(null);
        assertEquals(1, settledStatus());
        assertTrue(server.state().get("available").getAsBoolean());

        AppState.INSTANCE.getPickupIndex().setValue(1001);
        AppState.INSTANCE.setStatus(2);
        assertEquals(2, settledStatus());
        assertFalse(server.state().get("available").getAsBoolean());
        AppState.INSTANCE.getPickupIndex().setValue(-1);
    }
}
