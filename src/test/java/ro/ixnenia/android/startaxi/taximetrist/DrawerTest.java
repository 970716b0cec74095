/*
 * Robolectric tests of the signed-in main screen's navigation drawer and back key. One test walks
 * every drawer entry and checks the destination or dialog it opens. The other checks that the
 * drawer darkens the status bar and restores it on close, and that back first closes the drawer,
 * then warns, then leaves. Both tests start the shared stub server and the faked device state
 * through TestBackend before taking a signed-in MainActivity from AppStartTest. Menu actions and
 * navigation are posted to the main looper, so each action is followed by idling it before
 * anything is asserted.
 */
package ro.ixnenia.android.startaxi.taximetrist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;

/** The main screen's drawer and back key. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void eachDrawerItemOpensItsScreenAndTermsItsDialog() {
        // server() comes before the activity because it is what points the app's server.url
        // setting at the stub; online() grants location, sets a device id and reports a network
        // with internet access.
        TestBackend.server();
        TestBackend.online();
        MainActivity main = AppStartTest.signedInMain();
        NavigationView drawer = main.findViewById(R.id.navigationView);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        Menu menu = drawer.getMenu();
        // Entries are visited in menu order on the same activity, so each one starts from wherever
        // the previous entry left the navigation.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // performIdentifierAction with flags 0 runs the same handling as a tap on the entry.
            menu.performIdentifierAction(item.getItemId(), 0);
            // Navigation and dialog commits run on the main looper; without idling, the assertions
            // would still see the previous screen.
            shadowOf(Looper.getMainLooper()).idle();
            // The terms entry opens a dialog instead of navigating, so it is checked by the
            // dialog's tag rather than by the current destination.
            if (item.getItemId() == R.id.menuTerms) {
                assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog_terms"));
            } else {
                // Every other entry's id doubles as its destination id, for example the settings
                // entry leads to settingsFragment; the extra-destination entry alone is expected
                // to land on notAvailableFragment.
                int screen = item.getItemId() == R.id.menuExtraDestination ? R.id.notAvailableFragment : item.getItemId();
                // The entry's title is the assertion message, so a failure names the entry that
                // went wrong.
                assertEquals(item.getTitle().toString(), screen, host.getNavController().getCurrentDestination().getId());
            }
        }
    }

    @Test
    public void afterDrawerMovesBackClosesTheDrawerAndTwicePressedOnTheOrdersLeaves() {
        TestBackend.server();
        TestBackend.online();
        MainActivity main = AppStartTest.signedInMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        // Moving to settings and back to home through the drawer puts the activity on the orders
        // screen after drawer navigation, the state the test name describes.
        menu.performIdentifierAction(R.id.settingsFragment, 0);
        shadowOf(Looper.getMainLooper()).idle();
        menu.performIdentifierAction(R.id.home, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The phone has been up a while: the first press on the orders only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The status bar is set light first, so the assertion after opening can only pass if
        // opening the drawer itself switched it to dark.
        DrawerLayout layout = main.findViewById(R.id.mainDrawerLayout);
        WindowInsetsControllerCompat bar = WindowCompat.getInsetsController(main.getWindow(), main.getWindow().getDecorView());
        bar.setAppearanceLightStatusBars(true);
        // Opening without animation makes the drawer open at once, with no looper time needed
        // before the check.
        layout.openDrawer(GravityCompat.START, false);
        assertFalse(bar.isAppearanceLightStatusBars());
        // With the drawer open, back only closes it; the activity is not asked to finish.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        // Closed, the status bar has its appearance from before the drawer again.
        assertTrue(bar.isAppearanceLightStatusBars());
        // On the orders screen the first press is only a warning, so the activity is still running
        // afterwards.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        // The second press comes half a second after the first and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
