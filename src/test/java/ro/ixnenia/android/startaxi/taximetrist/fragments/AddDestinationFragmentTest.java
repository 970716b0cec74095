/*
 * Exercises the place search and the add-destination screen in Robolectric against the stub
 * backend, and each test first starts the stub, marks it online and signs a driver in. The place
 * search is reached through PlaceSearchActivity's contract, which turns a stop position and a
 * location fix into an intent and parses the result back into a position and place pair. The
 * addStop helper plays the search's reply back into MainActivity, so the later tests can fill the
 * stop list without typing. Those tests check that kept stops survive reopening the screen, held
 * in AddDestinationFragment's static shared points, and that Done routes the not-available screen
 * through them.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.activities.PlaceSearchActivity;
import unnamed.GeoAddress;

/** Adding stops: the place search and the add-destination screen, against the stub's places. */
@RunWith(RobolectricTestRunner.class)
public class AddDestinationFragmentTest {
    @Test
    public void threeLettersSearchThePlacesNearTheDriverAndATapReturnsThePlaceToItsStop() throws InterruptedException {
        TestBackend.server();
        TestBackend.online();
        AppStartTest.signedInMain();
        // The contract's input pairs the stop's slot in the list, 2 here, with the driver's fix,
        // and the same 2 is expected back beside the picked place, so the slot survives the round
        // trip.
        Intent intent = PlaceSearchActivity.Companion.getContract()
                .createIntent(RuntimeEnvironment.getApplication(), new Pair<>(2, ActiveRideFragmentTest.fix(44.43, 26.10)));
        PlaceSearchActivity search = Robolectric.buildActivity(PlaceSearchActivity.class, intent).setup().get();
        SearchView input = search.findViewById(R.id.input);
        RecyclerView results = search.findViewById(R.id.results);
        // The late reply to a search the driver has shortened since is dropped.
        input.setQuery("lipscani", false);
        // The real pause gives the longer query time to start its request, so that a reply can
        // still arrive after the query has been shortened.
        Thread.sleep(1000);
        input.setQuery("li", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Two letters are under the three needed to search, so the list has to stay empty even
        // after the main looper has run the late reply to the longer query.
        assertEquals(0, results.getAdapter().getItemCount());
        input.setQuery("zzzz", false);
        // A query with no match must show the no-results message, not just an empty list.
        TestBackend.await(() -> search.findViewById(R.id.noResultsMessage).getVisibility() == View.VISIBLE);
        input.setQuery("lipscani", false);
        // The stub's places give exactly one match for this query.
        TestBackend.await(() -> results.getAdapter().getItemCount() == 1);
        // RecyclerView creates its row views only during measure and layout, so without these two
        // calls getChildAt(0) would return null.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result is parsed with the same contract a real caller uses, which checks the extras
        // the activity set and not just the result code.
        Pair<Integer, GeoAddress> picked = PlaceSearchActivity.Companion.getContract()
                .parseResult(Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(2, (int) picked.getFirst());
        assertEquals("Hanul cu Tei", picked.getSecond().getName());
    }

    @Test
    public void theRecognizedSpeechSearchesOnceTheRecognizerThatCoveredTheSearchCloses() {
        TestBackend.server();
        TestBackend.online();
        AppStartTest.signedInMain();
        // Robolectric's package manager starts with no activities, so this entry makes the speech
        // action resolve to a made-up recognizer.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        Intent intent = PlaceSearchActivity.Companion.getContract()
                .createIntent(RuntimeEnvironment.getApplication(), new Pair<>(0, ActiveRideFragmentTest.fix(44.43, 26.10)));
        ActivityController<PlaceSearchActivity> controller = Robolectric.buildActivity(PlaceSearchActivity.class, intent).setup();
        PlaceSearchActivity search = controller.get();
        // The voice button is expected to start the recognizer intent, and the next assertion
        // reads that intent back.
        search.findViewById(R.id.navigation_button).performClick();
        Intent launched = shadowOf(search).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, launched.getAction());
        // Pausing and stopping imitates the recognizer covering the search screen, which must not
        // finish while it is hidden.
        controller.pause().stop();
        assertFalse(search.isFinishing());
        // The result is delivered while the screen is still stopped, and the search is only
        // expected after start and resume, once the screen is visible again.
        shadowOf(search).receiveResult(launched, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("lipscani"))));
        controller.start().resume();
        RecyclerView results = search.findViewById(R.id.results);
        TestBackend.await(() -> results.getAdapter().getItemCount() == 1);
    }

    /** The add-stop button opens the place search, which returns the place. */
    private static void addStop(MainActivity main, GeoAddress place) {
        main.findViewById(R.id.addStop).performClick();
        // The started intent is read from the application's shadow, which records it whichever
        // context started it.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaceSearchActivity.class.getName(), launched.getComponent().getClassName());
        // The reply puts the place under "place" and sends back the "pos" extra of the launching
        // intent, or -1 if it had none, so the main activity's handler gets the slot it asked for.
        shadowOf(main).receiveResult(launched, Activity.RESULT_OK, new Intent().putExtra("place", place).putExtra("pos", launched.getIntExtra("pos", -1)));
        // Idling runs the main-looper work triggered by the result before the caller asserts on
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAnOrderTheKeptStopsFillTheListAgainAndDoneKeepsEachOnce() {
        TestBackend.server();
        TestBackend.online();
        MainActivity main = AppStartTest.signedInMain();
        GeoAddress stop = new GeoAddress("p4", 44.4413, 26.0973, "Ateneul Român", "", "Strada Benjamin Franklin", "1-3", "", "", "");
        // The search toolbar opens the add-destination screen, which has to be idled open before
        // its add-stop button can be found.
        main.findViewById(R.id.searchToolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addStop(main, stop);
        // Two rounds of Done and reopen, each expecting one row, show that the kept stop is put
        // back once each time and is not appended again.
        for (int opened = 0; opened < 2; opened++) {
            main.findViewById(R.id.btnDone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.searchToolbar).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((RecyclerView) main.findViewById(R.id.addresses)).getAdapter().getItemCount());
        }
        // After two presses of Done the shared points still hold the single stop exactly once.
        assertEquals(List.of(stop.getName()), AddDestinationFragment.getSharedPoints().stream().map(GeoAddress::getName).toList());
    }

    @Test
    public void theNotAvailableScreensSearchBarOpensItAtTheCurrentStreetAndDoneRoutesThatScreenThroughTheChosenStops() {
        TestBackend.server();
        TestBackend.online();
        MainActivity main = AppStartTest.signedInMain();
        // The awaited current street below depends on this fix, since the stub's geocoding of it
        // must give that street name.
        ActiveRideFragmentTest.drive(ActiveRideFragmentTest.fix(44.4269, 26.1026));
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.menuExtraDestination, 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.searchToolbar).performClick();
        // The current-address view may not exist yet when the check first runs, so null counts as
        // not ready.
        TestBackend.await(() -> {
            TextView current = main.findViewById(R.id.currentAddress);
            return current != null && current.getText().toString().equals("B-dul. Unirii");
        });
        GeoAddress first = new GeoAddress("p5", 44.4660, 26.0840, "Piața Charles de Gaulle", "", "Bulevardul Aviatorilor", "", "", "", "");
        GeoAddress last = new GeoAddress("p4", 44.4413, 26.0973, "Ateneul Român", "", "Strada Benjamin Franklin", "1-3", "", "", "");
        // The order matters: the last place added becomes the navigation's destination and the
        // first becomes a waypoint on the way to it.
        for (GeoAddress place : List.of(first, last)) {
            addStop(main, place);
        }
        // Done has to be enabled once stops are in the list.
        assertTrue(main.findViewById(R.id.btnDone).isEnabled());
        main.findViewById(R.id.btnDone).performClick();

        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // Returning to the not-available screen is awaited because the navigation after Done does
        // not finish in the same step as the click.
        TestBackend.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof NotAvailableFragment);
        assertEquals(R.id.notAvailableFragment, host.getNavController().getCurrentDestination().getId());
        NotAvailableFragment screen = (NotAvailableFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        TestBackend.await(() -> screen.getNavigation().isRunning());
        // The driver heads first to the waypoint, while the destination is the last stop added.
        assertTrue(screen.getNavigation().isHeadingToWaypoint());
        assertEquals("Ateneul Român", screen.getNavigation().getDestination().getName());
    }
}
