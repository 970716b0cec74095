/*
 * Robolectric tests of the home screen's offers list against the stub server. Each test makes the
 * stub create, answer or delete orders, then waits on AppState or on the stub's state() JSON
 * before checking the list, the bid panel, dialogs, notifications and navigation. Orders reach
 * AppState's booking events asynchronously, so the helpers wait with TestBackend.await before any
 * view is read. The main looper is idled, or advanced in virtual time, so adapters bind and timers
 * fire. The list mode written to the settings store survives the test, so the @After writes 0
 * back.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderBidView;
import stub.server.StubServer;
import unnamed.Notifier;
import unnamed.Order;
import unnamed.SettingsManager;

/** The offers list of the home screen, with orders the stub's dispatcher sends over the socket. */
@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {
    /**
     * The stub backend; its state() JSON is where the tests read what the app sent, such as bids,
     * position and the available flag.
     */
    private StubServer server;
    private MainActivity main;

    @Before
    public void signedIn() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        // Setup ends only once the missed-order limit reads 5; the AFK test relies on that limit
        // when it sets the missed count to one below it.
        TestBackend.await(() -> AppState.INSTANCE.getMissedOrderLimit().get() == 5);
    }

    /** The stored list mode outlives the test: the list is shown again. */
    @After
    public void listMode() throws InterruptedException {
        listMode(0);
    }

    /**
     * Blocks the test thread until the settings store's updateData call has stored the new list
     * mode. 0 shows the list, and 1 is the single-order mode tested at the end.
     */
    private static void listMode(int mode) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> SettingsManager.INSTANCE
                .getSettingsStore().updateData((s, c) -> s.toBuilder().setListMode(mode).build(), done));
    }

    /**
     * Creates an order with the given status on the stub and returns its id only once the app has
     * put it into the booking events. Without that wait, the list could still be empty when a test
     * reads it. Status 2 is the one the subscription test needs the paid package for.
     */
    private int pushOrder(int status) {
        JsonObject spec = new JsonObject();
        spec.addProperty("status", status);
        int id = server.createOrder(spec).get("order_id").getAsInt();
        TestBackend.await(() -> AppState.INSTANCE.getBookingEvents().getValue().containsKey(id));
        return id;
    }

    /**
     * The newest bid the stub recorded; callers first make sure at least one bid exists.
     */
    private JsonObject lastBid() {
        JsonArray bids = server.state().getAsJsonArray("bids");
        return bids.get(bids.size() - 1).getAsJsonObject();
    }

    /**
     * The app's copy of an order, or null once the order has left the booking events.
     */
    private Order order(int id) {
        return AppState.INSTANCE.getBookingEvents().getValue().get(id);
    }

    @Test
    public void aPushedOrderIsListedWithItsNotificationAndLeavesAfterTheOfferTime() {
        int id = pushOrder(1);
        // Idling lets the adapter bind the new order before its item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.orders);
        assertEquals(1, list.getAdapter().getItemCount());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(Notifier.NEW_ORDER));
        // Advances the main looper's clock by 31 seconds, which must be enough for the offer's
        // timer to drop the order from the booking events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(AppState.INSTANCE.getBookingEvents().getValue().containsKey(id));
    }

    @Test
    public void offersListNearestFirstWithTheDispatchersDistanceToThisDriver() {
        // Drives the app to this fix and waits until the stub holds it, written to six decimals,
        // so the dispatcher measures the order distances from here.
        ActiveRideFragmentTest.drive(ActiveRideFragmentTest.fix(44.4268, 26.1025));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestBackend.await(() -> server.state().get("position").isJsonObject()
                && server.state().getAsJsonObject("position").get("latitude").getAsString().equals("44.426800"));
        JsonObject spec = new JsonObject();
        // The same spec object is reused, so the two orders differ only in their pickup, p4 first
        // and p2 second.
        spec.addProperty("pickup", "p4");
        int far = server.createOrder(spec).get("order_id").getAsInt();
        spec.addProperty("pickup", "p2");
        JsonObject near = server.createOrder(spec);
        int nearId = near.get("order_id").getAsInt();
        TestBackend.await(() -> AppState.INSTANCE.getBookingEvents().getValue().keySet().containsAll(List.of(far, nearId)));
        shadowOf(Looper.getMainLooper()).idle();
        // The stub gives the distance in metres under the drivers key 1207, and the row shows
        // kilometres to one decimal. For example, 1234 m shows as "1.2 km". The near order must
        // come first, and the far one shows the app's own formatted distance.
        double metres = near.getAsJsonObject("drivers").getAsJsonObject("1207").get("distance").getAsDouble();
        RecyclerView list = main.findViewById(R.id.orders);
        assertEquals(String.format(Locale.getDefault(), "%.1f km", metres / 1000), ((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.distance)).getText().toString());
        assertEquals(order(far).getFormattedDistance(), ((TextView) list
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void aFiveMinuteBidFromThePanelWaitsForTheDispatcherWhoseAcceptanceOpensTheActiveOrder() {
        pushOrder(1);
        pushOrder(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.orders);
        OrderBidView panel = main.findViewById(R.id.orderBid);
        // A tap on a row loads that row's order into the bid panel.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        int cancelled = panel.getOrder().getOrderId();
        // The driver cancels one order and at once taps the other, while the panel still swipes away.
        main.findViewById(R.id.btnCancel).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        int id = panel.getOrder().getOrderId();
        // The panel must now hold the second order, not the one being swiped away.
        assertNotEquals(cancelled, id);
        // One second of virtual time lets the panel settle before its buttons are pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.btnMore).performClick();
        // The first extra button bids with an ETA of 5 minutes, which the stub's eta field must
        // then show.
        main.findViewById(R.id.moreBtn1).performClick();
        // A pickup index equal to the order id marks the app as waiting for the dispatcher's
        // answer.
        TestBackend.await(() -> server.state().getAsJsonArray("bids").size() > 0
                && AppState.INSTANCE.getPickupIndex().getValue() == id);
        JsonObject bid = lastBid();
        assertEquals(id, bid.get("order_id").getAsInt());
        assertEquals(5, bid.get("eta").getAsInt());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("WaitingDialog"));
        // Answer 1 accepts the bid. The app must set the accepted order, reset the pickup index to
        // -1 and navigate to the active order screen.
        server.answerBid(id, 1);
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getAcceptedOrder() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, AppState.INSTANCE.getFareState().getValue().getAcceptedOrder().getOrderId());
        assertEquals(-1, (int) AppState.INSTANCE.getPickupIndex().getValue());
        assertEquals(R.id.activeOrderFragment, Navigation.findNavController(main, R.id.navHostFragment)
                .getCurrentDestination().getId());
        // Answer -3 on the accepted order clears it, and the app must go back home.
        server.answerBid(id, -3);
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getAcceptedOrder() == null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.home, Navigation.findNavController(main, R.id.navHostFragment).getCurrentDestination().getId());
    }

    @Test
    public void aRefusalRemovesTheOrderAndDeleteOrderDropsAnother() {
        int refused = pushOrder(1);
        int deleted = pushOrder(1);
        // The refusal (-3) and the stub's deletion each remove one order, so the booking events
        // end up empty.
        server.answerBid(refused, -3);
        server.deleteOrder(deleted);
        TestBackend.await(() -> AppState.INSTANCE.getBookingEvents().getValue().isEmpty());
        assertNull(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder());
        // The snackbar appears asynchronously, so it is awaited, and its text must be the message
        // for status -3.
        TestBackend.await(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.statusMinus3),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void aHigherStatusOrderNeedsThePaidPackageSoTheBidOpensTheSubscriptionDialog() {
        int id = pushOrder(2);
        // The bid count before the call, compared at the end to show that no bid reached the stub.
        int bids = server.state().getAsJsonArray("bids").size();
        // Bidding 5 minutes on a status 2 order must open the subscription dialog.
        AppManager.INSTANCE.bidOnOrder(main, order(id), 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog"));
        // A bid sent anyway would be in flight now: the stub's bids are read once no bid call is.
        okhttp3.Dispatcher calls = ApiController.INSTANCE.getHttpClient().dispatcher();
        TestBackend.await(() -> java.util.stream.Stream.concat(calls.runningCalls().stream(), calls.queuedCalls().stream())
                .noneMatch(call -> call.request().url().encodedPath().endsWith("/bid")));
        assertEquals(bids, server.state().getAsJsonArray("bids").size());
    }

    @Test
    public void theStatusButtonMakesAFreeDriverBusyOnTheServerAndFreeAgain() {
        // Status 1 is free and 2 is busy, as the button labels show; the timeout test expects 0
        // while the driver is held off.
        TestBackend.await(() -> AppState.INSTANCE.getStatus() == 1);
        MaterialButton status = main.findViewById(R.id.btnStatus);
        assertEquals(main.getString(R.string.statusFree), status.getText().toString());
        // The status colours show on the button's clear fill.
        assertTrue(Color.alpha(status.getBackgroundTintList().getDefaultColor()) < 0x40);
        status.performClick();
        // A click on a free driver makes the stub's available flag false and the app status 2; the
        // second click must bring back both.
        TestBackend.await(() -> !server.state().get("available").getAsBoolean() && AppState.INSTANCE.getStatus() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.statusBusy), status.getText().toString());
        status.performClick();
        TestBackend.await(() -> server.state().get("available").getAsBoolean() && AppState.INSTANCE.getStatus() == 1);
    }

    @Test
    public void whileTheDispatcherHoldsTheDriverOffAStatusCallShowsTheTimeoutDialogWithTheTimeLeft() {
        TestBackend.await(() -> AppState.INSTANCE.getStatus() == 1);
        // The stub holds the driver off for 90 seconds from now; the finally block lifts this with
        // 0 so later tests are not held off.
        server.banUntil(Instant.now().getEpochSecond() + 90);
        try {
            main.findViewById(R.id.btnStatus).performClick();
            TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag("TimeoutDialog") != null);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TimeoutDialog");
            String message = ((TextView) dialog.requireDialog().findViewById(R.id.message)).getText().toString();
            // Zero or one second passes before the dialog is read, so the time left shows as 01:30
            // or 01:29.
            assertTrue(message, message.matches(".*01:(29|30).*"));
            assertEquals(0, AppState.INSTANCE.getStatus());
        } finally {
            server.banUntil(0);
        }
    }

    @Test
    public void acceptingARideRequestRowAsksItsPriceAndWaitsForTheDispatcher() {
        int id = pushOrder(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.orders);
        // The row's own accept button bids without the panel; the pickup index and the waiting
        // dialog show that the bid is out.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAccept).performClick();
        TestBackend.await(() -> AppState.INSTANCE.getPickupIndex().getValue() == id);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("WaitingDialog"));
    }

    @Test
    public void offersMissedUpToTheServersLimitMakeTheDriverUnavailableWithTheAfkDialog() {
        TestBackend.await(() -> server.state().get("available").getAsBoolean());
        ActiveRideFragmentTest.drive(ActiveRideFragmentTest.fix(44.4300, 26.1000));
        // The missed count is set one below the limit of 5, so the pushed order, left unanswered
        // for 31 seconds, is the miss that must make the driver unavailable.
        AppState.INSTANCE.getMissedOrders().setValue(4);
        pushOrder(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestBackend.await(() -> !server.state().get("available").getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        // The AFK dialog is looked up in the nav host's child fragment manager, not the
        // activity's.
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().findFragmentByTag("DialogAfk"));
    }

    @Test
    public void singleOrderModeHidesTheListFillsTheBidWithTheFirstOrderAndItsCancelBringsTheNext() throws InterruptedException {
        // Single-order mode; the @After restores 0.
        listMode(1);
        JsonObject card = new JsonObject();
        // Payment method 2 must show the card badge; the next order is pushed without it.
        card.addProperty("payment_method", 2);
        int id = server.createOrder(card).get("order_id").getAsInt();
        OrderBidView bid = main.findViewById(R.id.orderBid);
        TestBackend.await(() -> bid.getOrder() != null);
        assertEquals(id, bid.getOrder().getOrderId());
        assertEquals(View.VISIBLE, bid.findViewById(R.id.cardPayment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.orders).getVisibility());
        int next = pushOrder(1);
        bid.findViewById(R.id.btnCancel).performClick();
        // Three seconds let the cancel finish and the panel load the next order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(next, bid.getOrder().getOrderId());
        assertTrue(AppState.INSTANCE.getBookingEvents().getValue().containsKey(next));
        // The next order, paid in cash, shows no card badge.
        assertEquals(View.GONE, bid.findViewById(R.id.cardPayment).getVisibility());
    }
}
