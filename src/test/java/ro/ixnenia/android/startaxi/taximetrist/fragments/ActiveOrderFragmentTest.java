/*
 * Robolectric tests of the screen for an order the driver has won, from its display to the pick-up
 * slider. accepted() runs the whole offer flow against the stub: the order is created, reaches the
 * app's booking events, is bid on and answered, and the accepted order opens this screen. The
 * tests then check what the screen shows, when the arrived button appears, the order events the
 * stub records, the cancel warning, and how picking up differs by payment method. The stub keeps
 * orders between tests, so @After deletes the one created here.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;
import stub.server.StubServer;
import unnamed.Order;
import unnamed.RouteProgress;

/** The accepted order's screen: an order the stub's dispatcher gave this driver, driven to its pickup. */
@RunWith(RobolectricTestRunner.class)
public class ActiveOrderFragmentTest {
    /**
     * The stub is shared across tests and shared with other test classes through TestBackend.
     */
    private StubServer server;
    private MainActivity main;
    /**
     * The stub's JSON for the order created by accepted(); it stays null in a test that never
     * calls accepted().
     */
    private JsonObject order;
    /**
     * The nav host's first child fragment once the accepted order has opened it.
     */
    private ActiveOrderFragment screen;

    /**
     * Tests start only once the missed-order limit reads 5, so that part of the sign-in state is
     * in place before any offer is made.
     */
    @Before
    public void signedIn() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        TestBackend.await(() -> AppState.INSTANCE.getMissedOrderLimit().get() == 5);
    }

    /** The stub keeps its orders between tests: the order is dropped so the next sign-in starts free. */
    @After
    public void dropOrder() {
        // Only an order made by accepted() is dropped; tests that create further orders delete
        // those themselves.
        if (order != null) {
            server.deleteOrder(id());
        }
    }

    /** The dispatcher offers an order paid by the given method, the driver bids and gets it; the screen opens. */
    private void accepted(int paymentMethod) {
        // The spec sets only payment_method; the test names treat 1 and 2 as different pick-up
        // paths.
        JsonObject spec = new JsonObject();
        spec.addProperty("payment_method", paymentMethod);
        order = server.createOrder(spec);
        int id = order.get("order_id").getAsInt();
        // An offer becomes visible to the app as an entry in the booking events map keyed by order
        // id; bidding needs that entry.
        TestBackend.await(() -> AppState.INSTANCE.getBookingEvents().getValue().containsKey(id));
        AppManager.INSTANCE.bidOnOrder(main, AppState.INSTANCE.getBookingEvents().getValue().get(id), 5);
        // After the bid the pickup index holds the order id, the waiting state MainActivityTest
        // shows a dialog for.
        TestBackend.await(() -> AppState.INSTANCE.getPickupIndex().getValue() == id);
        server.answerBid(id, 1);
        // The stub's answer reaches the app asynchronously; the accepted order in FareState marks
        // it as handled.
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getAcceptedOrder() != null);
        // Idling lets the navigation to the order screen commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the order screen is the nav host's first child; any other screen there
        // fails the cast.
        screen = (ActiveOrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getFragments().get(0);
    }

    private int events() {
        return server.state().getAsJsonArray("order_events").size();
    }

    /** The order event the stub records after the given count. */
    private JsonObject event(int seen) {
        // Waits for more than seen events and returns the one at index seen. For example, with 3
        // events before a tap, it waits for a fourth and returns it, the first event after the
        // tap.
        TestBackend.await(() -> events() > seen);
        return server.state().getAsJsonArray("order_events").get(seen).getAsJsonObject();
    }

    private int id() {
        return order.get("order_id").getAsInt();
    }

    private void slidePickedUp() {
        // The slider's completion listener is called directly instead of simulating the drag
        // gesture.
        SlideToActView slider = main.findViewById(R.id.pickedClientBtn);
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
    }

    @Test
    public void theAcceptedOrderIsShownCountingDownItsBidAndTheMapRoutesToItsPickup() {
        accepted(1);
        // One second of looper time lets the countdown tick at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pattern accepts 04:50 to 04:59 or 05:00, a five-minute countdown seen after the one
        // second above plus the time the test took.
        assertTrue(((TextView) main.findViewById(R.id.min)).getText().toString().matches("0(4:5\\d|5:00)"));
        JsonObject user = order.getAsJsonObject("user");
        assertEquals(View.VISIBLE, main.findViewById(R.id.activeOrder).getVisibility());
        assertEquals(user.get("first_name").getAsString() + " " + user.get("last_name").getAsString(),
                ((TextView) main.findViewById(R.id.clientName)).getText().toString());
        Order accepted = AppState.INSTANCE.getFareState().getValue().getAcceptedOrder();
        // The expected text uses the same formatting call, with the driver's city, that the screen
        // is expected to use.
        assertEquals(accepted.getPickupAddress().formatAddress(main, AppState.INSTANCE.getDriverCity()),
                ((TextView) main.findViewById(R.id.address)).getText().toString());
        assertEquals(order.get("details").getAsString(), ((TextView) main.findViewById(R.id.clientMessage)).getText().toString());
        // assertSame checks that navigation targets the very pickup address object held by the
        // accepted order, not an equal copy.
        assertSame(accepted.getPickupAddress(), screen.getNavigation().getDestination());
    }

    @Test
    public void arrivedShowsWithin350MetresSendsTheEventAndStartsTheWaitingTimer() {
        accepted(1);
        View arrived = main.findViewById(R.id.btnArrived);
        // The first progress is 351 m and the second 349 m, so the button must switch from hidden
        // to visible across 350 m.
        screen.onLocationUpdate(new Location("gps"), new RouteProgress(351, 351));
        assertEquals(View.GONE, arrived.getVisibility());
        screen.onLocationUpdate(new Location("gps"), new RouteProgress(349, 349));
        assertEquals(View.VISIBLE, arrived.getVisibility());

        // The time is taken before the tap, so the recorded arrival time must be at or after it.
        long tapped = System.currentTimeMillis();
        int seen = events();
        arrived.performClick();
        JsonObject event = event(seen);
        assertEquals(id(), event.get("order_id").getAsInt());
        assertEquals("KEY_DRIVER_ARRIVED", event.get("event").getAsString());
        assertEquals(View.GONE, arrived.getVisibility());
        assertTrue(AppState.INSTANCE.getArrivedAt().get() >= tapped);
        // As if the driver arrived 65 s ago: the ticker shows the waiting time since then.
        AppState.INSTANCE.getArrivedAt().addAndGet(-65_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pattern allows 01:05 to 01:09. The arrival was moved back 65 s and one more second
        // elapsed, so 01:06 is typical.
        assertTrue(((TextView) main.findViewById(R.id.min)).getText().toString().matches("01:0[5-9]"));
    }

    @Test
    public void arrivedAfterTheDispatcherHandsAnotherOrderReportsThatOrder() {
        accepted(1);
        // A second order, created with an empty spec, is made the accepted order directly,
        // replacing the one from accepted().
        JsonObject other = server.createOrder(new JsonObject());
        Order next = ApiController.INSTANCE.fromJson(other.toString(), Order.class);
        AppManager.INSTANCE.updateActiveOrder(next, null);
        shadowOf(Looper.getMainLooper()).idle();
        int seen = events();
        // The arrival event must carry the replacing order's id, not the first order's.
        main.findViewById(R.id.btnArrived).performClick();
        assertEquals(next.getOrderId(), event(seen).get("order_id").getAsInt());
        // @After drops only the first order, so this second one is deleted here.
        server.deleteOrder(next.getOrderId());
    }

    @Test
    public void cancelShowsTheCancelWarning() {
        accepted(1);
        // Idling lets the warning dialog commit before it is looked up by tag.
        main.findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CancelWarningDialog"));
    }

    @Test
    public void pickedUpWithPaymentMethod1ConfirmsThePickupAndStartsTheRide() {
        accepted(1);
        slidePickedUp();
        // The pickup is confirmed through the stub, so the test waits until the app holds a
        // current order.
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getCurrentOrder() != null);
        // With payment method 1 the stub records the order as its current order, and the app moves
        // it from accepted to current.
        assertEquals(id(), server.state().get("current_order_id").getAsInt());
        assertEquals(id(), AppState.INSTANCE.getFareState().getValue().getCurrentOrder().getOrderId());
        assertNull(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder());
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host's first child is now the ride screen, reached without the test navigating.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getFragments().get(0) instanceof ActiveRideFragment);
    }

    @Test
    public void pickedUpWithACardOrderLoadsItsRideWhoseAssignPicksItUpAndOpensTheRideScreen() {
        accepted(2);
        slidePickedUp();
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getCurrentOrder() != null);
        // With payment method 2 the app loads a ride for the order; its order id ties the two
        // together.
        assertEquals(id(), AppState.INSTANCE.getRide().getValue().getOrderId());
        assertEquals(id(), server.state().get("current_order_id").getAsInt());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getFragments().get(0) instanceof ActiveRideFragment);
    }

    @Test
    public void pickedUpWithAnotherPaymentMethodAssignsTheOrderToTheTaximetersRide() {
        accepted(2);
        // A ride already loaded in AppState stands in for the taximeter's ride that the order is
        // assigned to.
        Ride ride = ApiController.INSTANCE.fromJson("{\"id\":\"street1\",\"fare\":2.5,\"status\":2}", Ride.class);
        AppState.INSTANCE.getRide().setValue(ride);
        slidePickedUp();
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getCurrentOrder() != null);
        // The stub now holds ride street1, but its current_order_id stays null, unlike the method
        // 1 path.
        assertTrue(server.state().getAsJsonObject("rides").has("street1"));
        assertEquals(id(), AppState.INSTANCE.getFareState().getValue().getCurrentOrder().getOrderId());
        assertTrue(server.state().get("current_order_id").isJsonNull());
    }
}
