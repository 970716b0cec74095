/*
 * Robolectric tests of MainActivity for a signed-in driver against the stub server. They cover the
 * dispatcher's socket message, the logout confirmation, the refusal to log out during a trip, the
 * waiting dialog tied to the pickup index, and marking the driver unavailable when the app is
 * left. Each test changes state through the AppState and AppManager singletons or the stub, and
 * reads results either as dialogs found by tag or from the stub's recorded state.
 * TestBackend.await drives the main looper until an expected reply has arrived.
 */
package ro.ixnenia.android.startaxi.taximetrist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ro.ixnenia.android.startaxi.taximetrist.activities.LoginActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import stub.server.StubServer;
import unnamed.FareState;
import unnamed.Order;

/** The main screen of a signed-in driver, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * TestBackend keeps one stub per JVM, so this is the same server, with the same recorded
     * state, in every test.
     */
    private StubServer server;
    private MainActivity main;

    /**
     * Runs before each test, giving each test a new signed-in activity against the shared stub.
     */
    @Before
    public void signedIn() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
    }

    /**
     * Dialog shows are committed on the main looper, so it is idled before the lookup; the result
     * is null when no fragment has the tag.
     */
    private DialogFragment dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void resumeStartsTheTrackingServiceWhoseSocketBringsTheDispatchersMessage() {
        // The message travels over the stub's socket, so the test polls until the activity shows
        // it; await fails after 10 s otherwise.
        server.sendMessage(3, "Road closed on Calea Victoriei");
        TestBackend.await(() -> dialog("dialog_server_msg") != null);
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndReturnsToLogin() {
        main.findViewById(R.id.logout).performClick();
        // The logout button does not end the session by itself; it opens this confirmation, whose
        // confirm button does.
        DialogFragment confirm = dialog("logout_dialog");
        confirm.getDialog().findViewById(R.id.btnConfirm).performClick();
        AppStartTest.open(LoginActivity.class);
        // The stub marks the ended session by setting session_id to JSON null; the app clears its
        // token to an empty string.
        TestBackend.await(() -> server.state().get("session_id").isJsonNull());
        assertEquals("", AppState.INSTANCE.getAuthToken());
    }

    @Test
    public void logoutIsRefusedDuringATrip() {
        // A FareState holding an accepted order, built from a stub-created order, stands for a
        // trip under way.
        AppState.INSTANCE.getFareState().setValue(new FareState(ApiController.INSTANCE.fromJson(server.createOrder(null).toString(), Order.class), null));
        main.findViewById(R.id.logout).performClick();
        assertNull(dialog("logout_dialog"));
        assertNotNull(dialog("ErrorDialog"));
        // AppState outlives the test, so the trip is cleared here to keep later tests from
        // inheriting it.
        AppState.INSTANCE.getFareState().setValue(new FareState(null, null));
    }

    @Test
    public void aBidWaitingForTheDispatcherShowsTheWaitingDialogUntilItClears() {
        // The pickup index holds the id of the order whose bid awaits the dispatcher; setting it
        // shows the waiting dialog and -1 clears it.
        AppState.INSTANCE.getPickupIndex().setValue(1001);
        assertNotNull(dialog("WaitingDialog"));
        AppState.INSTANCE.getPickupIndex().setValue(-1);
        assertNull(dialog("WaitingDialog"));
    }

    @Test
    public void leavingTheAppWithoutBackgroundOrdersMakesTheDriverUnavailable() {
        // The driver is first made available and the test waits for the stub to record it, so the
        // later change to false is observable.
        AppManager.INSTANCE.updateDriverStatus(true);
        TestBackend.await(() -> server.state().get("available").getAsBoolean());
        // A second activity is run through its full start and then paused and stopped, which is
        // the leaving of the app under test.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        TestBackend.await(() -> !server.state().get("available").getAsBoolean());
    }
}
