/*
 * Robolectric tests of a ride under way, from a pickup on the stub through the ride screen, the
 * taximeter, finishing and payment. pickUp takes a fresh order through offer, bid and acceptance
 * to a current order, and payment method 1 and other methods follow different paths to get there.
 * The tests then open the ride screen, feed GPS fixes or change the stub's ride and payment
 * status, and check the screen, the stub's records and the dialogs shown. The static,
 * package-visible helpers need no instance. endRide runs after each test to complete any order
 * still current on the stub and clear AppState.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import stub.server.StubServer;
import unnamed.DestinationsRequest;
import unnamed.FragmentActiveRideBinding;
import unnamed.GeoAddress;
import unnamed.LocationService;
import unnamed.Order;
import unnamed.OrderIdRequest;
import unnamed.ResultCallback;
import unnamed.RideController;

/** The ride under way, from a pickup on the stub: the ride screen, the taximeter, finishing and payment. */
@RunWith(RobolectricTestRunner.class)
public class ActiveRideFragmentTest {
    /**
     * The stub and activity are set up before each test just as in ActiveOrderFragmentTest.
     */
    private StubServer server;
    private MainActivity main;

    @Before
    public void signedIn() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        // Tests wait for the missed-order limit to read 5, so that part of the signed-in state is
        // present before pickUp starts an offer.
        TestBackend.await(() -> AppState.INSTANCE.getMissedOrderLimit().get() == 5);
    }

    /** The stub and the app's state outlive a test: the order left under way is completed and the state dropped. */
    @After
    public void endRide() {
        // Delegates to the static version so the cleanup can also run without an instance of this
        // class.
        endRide(server);
    }

    static void endRide(StubServer server) {
        // The stub reports JSON null when no order is current, and then nothing is completed.
        JsonElement current = server.state().get("current_order_id");
        if (!current.isJsonNull()) {
            // Completing goes through the app's own driver API, and call() waits for the reply so
            // the stub is updated before the next test.
            call(ApiController.INSTANCE.getDriverApi().completeOrder(new OrderIdRequest(current.getAsInt())));
        }
        // clearState drops the ride and fare state, and idling lets the observers of that state
        // run before the next test.
        AppState.INSTANCE.clearState();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T call(retrofit2.Call<T> call) {
        Object[] reply = {null};
        call.enqueue(new ResultCallback<T>(it -> {
            reply[0] = it;
            return Unit.INSTANCE;
        }));
        TestBackend.await(() -> reply[0] != null);
        return (T) reply[0];
    }

    /**
     * An order offered, bid on and given to the driver, who picks the client up as the pickup slider
     * does: payment method 1 confirms the pickup and makes it the current order; other methods assign
     * it to its ride (RideController.assignOrderToRide), which the app loads from the server.
     */
    private Order pickUp(int paymentMethod, List<GeoAddress> destinations) {
        return pickUp(server, main, paymentMethod, destinations);
    }

    /**
     * Static so other tests can pick up a client the same way.
     */
    static Order pickUp(StubServer server, MainActivity main, int paymentMethod, List<GeoAddress> destinations) {
        JsonObject spec = new JsonObject();
        spec.addProperty("payment_method", paymentMethod);
        // The spec sets only payment_method; the stub returns the new order's JSON with its
        // order_id.
        int id = server.createOrder(spec).get("order_id").getAsInt();
        TestBackend.await(() -> AppState.INSTANCE.getBookingEvents().getValue().containsKey(id));
        AppManager.INSTANCE.bidOnOrder(main, AppState.INSTANCE.getBookingEvents().getValue().get(id), 5);
        TestBackend.await(() -> AppState.INSTANCE.getPickupIndex().getValue() == id);
        server.answerBid(id, 1);
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getAcceptedOrder() != null);
        Order order = AppState.INSTANCE.getFareState().getValue().getAcceptedOrder();
        // Destinations are changed on the server before pickup, and the reply replaces the
        // accepted order, so the pickup uses the updated stops.
        if (destinations != null) {
            order = call(ApiController.INSTANCE.getDriverApi().updateDestinations(new DestinationsRequest(id, destinations)));
        }
        // Method 1 confirms the pickup on the server and hands the order to the app as its current
        // order. Every other method assigns the order to a ride, and the test waits until that
        // ride is loaded.
        if (paymentMethod == 1) {
            call(ApiController.INSTANCE.getDriverApi().confirmPickup(new OrderIdRequest(id)));
            AppManager.INSTANCE.updateActiveOrder(null, order);
        } else {
            RideController.instance.assignOrderToRide(order);
            TestBackend.await(() -> AppState.INSTANCE.getRide().getValue() != null);
        }
        // Both paths end once the app holds a current order, and that order, not the accepted one,
        // is returned.
        TestBackend.await(() -> AppState.INSTANCE.getFareState().getValue().getCurrentOrder() != null);
        return AppState.INSTANCE.getFareState().getValue().getCurrentOrder();
    }

    /**
     * Screens and the waypoint dialog live in the nav host's child fragment manager, not the
     * activity's.
     */
    private FragmentManager screens() {
        return main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager();
    }

    private ActiveRideFragment rideScreen() {
        // Navigating and then idling creates the ride screen, which is expected as the first child
        // fragment.
        main.navigateTo(R.id.activeRideFragment);
        idle();
        return (ActiveRideFragment) screens().getFragments().get(0);
    }

    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Location fix(double lat, double lng) {
        // A fix with speed 10, accuracy 5 and the current wall and elapsed times. The elapsed time
        // comes from Robolectric's clock, which idleFor advances.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(10);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * GPS fixes 2 s apart, through the tracker's filter as its GPS listener passes them on. The
     * tracker is a process-wide singleton whose platform listener was registered in the first test
     * of this JVM, and Robolectric drops the platform's registrations between tests
     * (RideTaximeterTest feeds the platform provider itself).
     */
    static void drive(Location... fixes) {
        // Each fix waits 2 s of main-looper time before it is fed.
        for (Location location : fixes) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The elapsed time is stamped again after the clock moves, otherwise a fix made
            // earlier by fix() would appear 2 s old.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // Only a fix the filter accepts is refreshed and passed on.
            if (LocationService.LocationFilter.updateIfBetter(location)) {
                LocationService.LocationFilter.refresh();
            }
            idle();
        }
    }

    /** The main thread has run what was due and no REST call is in flight (the socket's stays open). */
    static boolean settled() {
        // Idling first runs what was due; isIdle is checked last, so a task posted meanwhile by a
        // finishing call makes the result false and await polls again.
        idle();
        okhttp3.Dispatcher calls = ApiController.INSTANCE.getHttpClient().dispatcher();
        return calls.queuedCallsCount() == 0 && calls.runningCalls().stream().allMatch(call -> call.request().header("Upgrade") != null)
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private String rideId() {
        // Throws if no ride is loaded; pickUp guarantees a ride only for payment methods other
        // than 1.
        return AppState.INSTANCE.getRide().getValue().getId();
    }

    @Test
    public void theRideScreenShowsTheClientAndDestinationAndRoutesThere() {
        Order order = pickUp(1, null);
        ActiveRideFragment screen = rideScreen();
        TextView client = screen.getBinding().activeRide.findViewById(R.id.clientName);
        TextView address = screen.getBinding().activeRide.findViewById(R.id.address);
        // The client's name is filled in asynchronously, so it is polled rather than read once.
        TestBackend.await(() -> order.getUser().getFullName().equals(client.getText().toString()));
        assertEquals(order.getDestinationAddress().formatShortAddress(AppState.INSTANCE.getDriverCity()), address.getText().toString());
        assertTrue(address.isShown());
        // Navigation must be running and aimed at the order's destination point.
        assertTrue(screen.getNavigation().isRunning());
        assertEquals(order.getDestinationAddress().getPoint(), screen.getNavigation().getDestination().getPoint());
    }

    @Test
    public void aStopAddedDuringTheRideReachesTheServerAndTheRideShowsTheNewDestination() {
        Order order = pickUp(1, null);
        ActiveRideFragment screen = rideScreen();
        // A fix is given to the location filter before the action menu is opened.
        LocationService.LocationFilter.updateIfBetter(fix(44.4269, 26.1026));
        screen.getBinding().activeRide.findViewById(R.id.btnActions).performClick();
        idle();
        main.findViewById(R.id.addStop).performClick();
        // Adding a stop starts a search activity; its intent is captured so a result can be
        // returned for it.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GeoAddress place = new GeoAddress("p4", 44.4413, 26.0973, "Ateneul Român", "", "Strada Benjamin Franklin", "1-3", "", "", "");
        // The returned place carries the same pos extra the search was started with, so the app
        // can tell which slot it fills; a missing extra would send -1.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", place).putExtra("pos", search.getIntExtra("pos", -1)));
        idle();
        // Done sends the changed stops, and the test waits until the current order's destination
        // is the new place.
        main.findViewById(R.id.btnDone).performClick();
        TestBackend.await(() -> "Ateneul Român".equals(AppState.INSTANCE.getFareState().getValue().getCurrentOrder().getDestinationAddress().getName()));
        idle();
        assertEquals(R.id.activeRideFragment, screen.getNavController().getCurrentDestination().getId());
        // The ride screen is fetched again from the fragment manager, not reused from before, to
        // read the address it now shows.
        TextView address = ((ActiveRideFragment) screens().getFragments().get(0)).getBinding().activeRide.findViewById(R.id.address);
        assertEquals(place.formatShortAddress(AppState.INSTANCE.getDriverCity()), address.getText().toString());
        // On the stub the order's first waypoint now has the old destination's name, so the added
        // place has become the destination and the old one a stop.
        assertEquals(order.getDestinationAddress().getName(), server.state().getAsJsonObject("orders").getAsJsonObject(String.valueOf(order.getOrderId()))
                .getAsJsonArray("waypoints").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theNearestRideRequestWhileBusyIsListedAloneAndCanBeBidOnLikeAnOffer() {
        pickUp(1, null);
        ActiveRideFragment ride = rideScreen();
        FragmentActiveRideBinding screen = ride.getBinding();
        // Once the route to the destination runs, the driver is made free again: wait for that reply.
        TestBackend.await(() -> ride.getNavigation().isStarted() && ApiController.INSTANCE.getHttpClient().dispatcher()
                .runningCalls().stream().noneMatch(call -> call.request().url().encodedPath().endsWith("/status")));
        idle();
        // The app must read status 1 before the stub's status 2 push, which makes the orders list
        // show on the ride screen.
        TestBackend.await(() -> AppState.INSTANCE.getStatus() == 1);
        server.sendStatus(2);
        TestBackend.await(() -> screen.orders.isShown());
        JsonObject far = new JsonObject();
        // Two offers with different pickups, p6 and p3, reach the app, and the test waits until
        // both are in its booking events.
        far.addProperty("pickup", "p6");
        server.createOrder(far);
        JsonObject nearTheDropOff = new JsonObject();
        nearTheDropOff.addProperty("pickup", "p3");
        int near = server.createOrder(nearTheDropOff).get("order_id").getAsInt();
        TestBackend.await(() -> AppState.INSTANCE.getBookingEvents().getValue().size() == 2);
        idle();
        // Of the two offers only one is listed, and the next assertion shows it is the p3 order.
        assertEquals(1, screen.orders.getAdapter().getItemCount());

        // Tapping the listed order replaces the ride card with the bid view for that order.
        screen.orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.orderBid.isShown());
        assertEquals(near, screen.orderBid.getOrder().getOrderId());
        assertFalse(screen.activeRide.isShown());
        // The bid count before the tap lets the test find the new bid at that index.
        int bids = server.state().getAsJsonArray("bids").size();
        screen.orderBid.findViewById(R.id.btn0).performClick();
        TestBackend.await(() -> server.state().getAsJsonArray("bids").size() == bids + 1);
        assertEquals(screen.orderBid.getOrder().getOrderId(), server.state().getAsJsonArray("bids")
                .get(bids).getAsJsonObject().get("order_id").getAsInt());
    }

    @Test
    public void completingAMethod1RideCompletesTheOrderOnTheServerAndShowsItsPayment() {
        Order order = pickUp(1, null);
        ActiveRideFragment screen = rideScreen();
        TextView client = screen.getBinding().activeRide.findViewById(R.id.clientName);
        TestBackend.await(() -> order.getUser().getFullName().equals(client.getText().toString()));
        SlideToActView slider = screen.getBinding().activeRide.findViewById(R.id.btnRideComplete);
        // completeSlider triggers the slider's completion handling the way a finished swipe does.
        slider.completeSlider();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The stub and the app must both drop the current order before the payment dialog is
        // checked.
        TestBackend.await(() -> server.state().get("current_order_id").isJsonNull()
                && AppState.INSTANCE.getFareState().getValue().getCurrentOrder() == null);
        assertNotNull(dialog("OrderPaymentDialog"));
    }

    @Test
    public void finishingARideOfAnotherMethodSendsItWithTheTaximetersPrice() {
        pickUp(2, null);
        // Two fixes 0.0003 degrees of latitude apart, about 33 m, give the taximeter a distance to
        // price before the ride is finished.
        drive(fix(44.4300, 26.1000), fix(44.4303, 26.1000));
        SlideToActView slider = rideScreen().getBinding().activeRide.findViewById(R.id.btnRideComplete);
        slider.completeSlider();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment finish = dialog("RideFinishDialog");
        // The price is read before confirming, so the stub's driver_cost can be compared with what
        // the app showed.
        double price = AppState.INSTANCE.getRide().getValue().getPrice();
        finish.requireDialog().findViewById(R.id.btnPositive).performClick();
        // The wait ends once the stub's ride has a drop-off latitude and a driver_cost above 2.5.
        TestBackend.await(() -> server.state().getAsJsonObject("rides").getAsJsonObject(rideId()).has("dst_lat")
                && server.state().getAsJsonObject("rides").getAsJsonObject(rideId()).get("driver_cost").getAsDouble() > 2.5);
        JsonObject sent = server.state().getAsJsonObject("rides").getAsJsonObject(rideId());
        assertEquals(price, sent.get("driver_cost").getAsDouble(), 0.01);
        // The drop-off sent is the last fix, 44.4303.
        assertEquals(44.4303, sent.get("dst_lat").getAsDouble(), 1e-6);
    }

    @Test
    public void aRideAt4RejectedOrWithCashShowsItsPaymentDialogAndStatus5EndsTheRideAndItsOrderBackHome() throws IOException {
        pickUp(2, null);
        String id = rideId();
        // The expected refusal text is read from the stub's own data file, so the assertion
        // follows that file.
        String refused = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject()
                .getAsJsonObject("payment_messages").get("0").getAsString();
        // Each setRide changes the ride's status and payment status on the stub, and the app's
        // payment dialog message is polled after each change.
        server.setRide(id, 4, "rejected");
        TestBackend.await(() -> paymentMessage().endsWith(refused));
        server.setRide(id, 4, "cash");
        TestBackend.await(() -> paymentMessage().endsWith(main.getString(R.string.cashLabel)));
        // Status 4 leaves the ride loaded and the ride screen in place, whatever the payment
        // status.
        assertNotNull(AppState.INSTANCE.getRide().getValue());
        assertEquals(R.id.activeRideFragment, Navigation.findNavController(main, R.id.navHostFragment).getCurrentDestination().getId());
        // Status 5 ends the ride and its order in the app and on the stub, and navigation returns
        // to home.
        server.setRide(id, 5, null);
        TestBackend.await(() -> AppState.INSTANCE.getRide().getValue() == null
                && AppState.INSTANCE.getFareState().getValue().getCurrentOrder() == null);
        idle();
        assertTrue(server.state().get("current_order_id").isJsonNull());
        assertEquals(R.id.home, Navigation.findNavController(main, R.id.navHostFragment).getCurrentDestination().getId());
    }

    private String paymentMessage() {
        DialogFragment payment = dialog("PaymentDialog");
        // With no payment dialog shown it returns an empty string instead of failing, so callers
        // can poll it.
        return payment == null ? "" : ((TextView) payment.requireDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void aConfirmedPaymentShowsItsDialogAndClearsTheRideAndTheOrder() {
        pickUp(2, null);
        // A confirmed payment at status 3 shows the confirmation dialog and clears both the ride
        // and the current order.
        server.setRide(rideId(), 3, "confirmed");
        TestBackend.await(() -> dialog("ConfirmationDialog") != null);
        assertNull(AppState.INSTANCE.getRide().getValue());
        assertNull(AppState.INSTANCE.getFareState().getValue().getCurrentOrder());
    }

    @Test
    public void aPendingPaymentIsFetchedAgainEvery5SecondsUntilItSettles() throws IOException {
        pickUp(2, null);
        String id = rideId();
        server.setRide(id, 4, "pending");
        // The push makes the app fetch the ride: once that fetch is in, only the 5 s poll fetches it again.
        TestBackend.await(() -> AppState.INSTANCE.getRide().getValue().getStatus() == 4
                && "pending".equals(AppState.INSTANCE.getRide().getValue().getPaymentStatus()) && settled());
        // The dispatcher settles it without telling the app.
        ApiController.INSTANCE.getHttpClient().newCall(new Request.Builder().url(server.url() + "api/rides/" + id)
                .patch(RequestBody.create("{\"payment_status\":\"cash\"}", MediaType.get("application/json")))
                .build()).execute().close();
        // Waiting until settled ensures that no fetch is in flight, so the missing dialog means
        // nothing has fetched the change yet.
        TestBackend.await(ActiveRideFragmentTest::settled);
        assertNull(dialog("PaymentDialog"));
        // Only advancing the clock by 5 s lets the poll fetch the ride again and show the payment
        // dialog for the cash payment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestBackend.await(() -> dialog("PaymentDialog") != null);
    }

    @Test
    public void aReachedWaypointAsksOnceAndItsConfirmSendsTheCurrentOrderUpdate() throws IOException {
        // Places at index 2 and 3 of the stub's data file become the waypoint and the destination,
        // set before pickup with payment method 1.
        JsonArray places = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json")))
                .getAsJsonObject().getAsJsonArray("places");
        GeoAddress waypoint = ApiController.INSTANCE.fromJson(places.get(2).toString(), GeoAddress.class);
        GeoAddress destination = ApiController.INSTANCE.fromJson(places.get(3).toString(), GeoAddress.class);
        Order order = pickUp(1, List.of(waypoint, destination));
        ActiveRideFragment screen = rideScreen();
        // With a waypoint first, navigation heads to it before the destination.
        assertTrue(screen.getNavigation().isHeadingToWaypoint());
        TestBackend.await(() -> screen.getNavigation().isStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        double lat = waypoint.getPoint().latitude(), lng = waypoint.getPoint().longitude();
        // The first fix lies exactly on the waypoint and must show the dialog once.
        drive(fix(lat, lng));
        idle();
        assertEquals(1, waypointDialogs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // A second fix near the waypoint, 0.0001 degrees north, about 11 m, must not show another
        // dialog.
        drive(fix(lat + 0.0001, lng));
        assertEquals(1, waypointDialogs());

        // The method 1 path has no ride before the confirmation; the ride appears only through the
        // update the confirmation sends.
        assertNull(AppState.INSTANCE.getRide().getValue());
        DialogFragment confirm = (DialogFragment) screens().findFragmentByTag("WaypointReachedDialog");
        confirm.requireDialog().findViewById(R.id.btnConfirm).performClick();
        // The reply is the current order (picked up: status 2), whose ride the app then loads.
        TestBackend.await(() -> AppState.INSTANCE.getRide().getValue() != null);
        assertEquals(order.getOrderId(), AppState.INSTANCE.getRide().getValue().getOrderId());
    }

    /**
     * Counts dialogs by tag instead of using findFragmentByTag, which would return only one even
     * if the dialog were shown twice.
     */
    private int waypointDialogs() {
        int count = 0;
        for (Fragment f : screens().getFragments()) {
            if ("WaypointReachedDialog".equals(f.getTag())) count++;
        }
        return count;
    }
}
