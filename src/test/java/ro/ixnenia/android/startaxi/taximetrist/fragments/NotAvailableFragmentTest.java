/*
 * Tests the not-available screen of a signed-in driver, and each test first waits until AppState
 * reports the session expired by the stub. open() reaches the screen through the drawer item and
 * returns it, and destination() idles the looper before reading the current navigation
 * destination. One test checks the package-expired view and the payment pages its buttons open.
 * The other seeds AddDestinationFragment's shared points and checks the drawn route, the shrinking
 * distance left and the confirmed stop.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.List;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import unnamed.GeoAddress;

/** The not-available screen, opened from the drawer, of a signed-in driver whose package the stub server reports expired. */
@RunWith(RobolectricTestRunner.class)
public class NotAvailableFragmentTest {
    private MainActivity main;

    @Before
    public void signedInWithTheStubsExpiredPackage() {
        TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        // Waiting here makes sure the expired state is known before any screen is opened, so the
        // expired view is what the test sees.
        TestBackend.await(() -> AppState.INSTANCE.isSessionExpired());
    }

    private NavHostFragment navHost() {
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    private NotAvailableFragment open() {
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.menuExtraDestination, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the first child assumes the nav host holds only the screen just opened.
        return (NotAvailableFragment) navHost().getChildFragmentManager().getFragments().get(0);
    }

    private int destination() {
        shadowOf(Looper.getMainLooper()).idle();
        return navHost().getNavController().getCurrentDestination().getId();
    }

    @Test
    public void thePackageExpiredViewShowsAndItsButtonsOpenThePaymentPages() {
        // The payment pages are web screens of their own: a blank page stands in for them here.
        navHost().getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                // Only class names containing ".WebPayment" are replaced, and all others are built
                // normally. The factory is set before any navigation, so every later screen in
                // this host is created through it.
                return className.contains(".WebPayment") ? new Fragment() : super.instantiate(classLoader, className);
            }
        });
        open();
        View expired = main.findViewById(R.id.packageExpired);
        assertEquals(View.VISIBLE, expired.getVisibility());
        // No zones are loaded while the package is expired.
        assertTrue(AppState.INSTANCE.getZones().isEmpty());

        expired.findViewById(R.id.paymentBtn).performClick();
        assertEquals(R.id.paymentFragment, destination());
        // The payment button navigated away, so the screen is opened again before its info button
        // is tried.
        open();
        main.findViewById(R.id.packageExpired).findViewById(R.id.infoBtn).performClick();
        assertEquals(R.id.paymentInfoFragment, destination());
    }

    @Test
    public void theStopsKeptByAddDestinationAreRoutedTheDistanceLeftShrinksAndStopClearsTheRoute() {
        ActiveRideFragmentTest.drive(ActiveRideFragmentTest.fix(44.4200, 26.1025));
        GeoAddress first = new GeoAddress("p1", 44.4268, 26.1025, "Piața Unirii", "", "Bulevardul Unirii", "1", "", "", "București");
        GeoAddress last = new GeoAddress("p3", 44.4311, 26.0980, "Palatul CEC", "", "Calea Victoriei", "13", "", "", "București");
        // The stops are seeded before opening, and the screen takes them over: the shared list is
        // empty afterwards.
        AddDestinationFragment.companion.setSharedPoints(List.of(first, last));

        NotAvailableFragment screen = open();
        TestBackend.await(() -> main.findViewById(R.id.nav_start).isShown());
        assertTrue(AddDestinationFragment.getSharedPoints().isEmpty());
        // The last stop object itself becomes the destination.
        assertSame(last, screen.getNavigation().getDestination());
        assertTrue(main.findViewById(R.id.startNav).isShown());
        MapView map = main.findViewById(R.id.map);
        GeoJsonSource route = (GeoJsonSource) SourceUtils.getSource(map.getMapboxMap().getStyle(), "star-taxi-navigation-route-source");
        List<Point> line = ((LineString) FeatureCollection.fromJson(route.getData()).features().get(0).geometry()).coordinates();
        // The line runs from the driver's fix through the first stop to the last, so point 1 has
        // the first stop's latitude and point 2 has the last stop's longitude.
        assertEquals(3, line.size());
        assertEquals(44.4268, line.get(1).latitude(), 1e-6);
        assertEquals(26.0980, line.get(2).longitude(), 1e-6);

        TextView left = main.findViewById(R.id.km_away);
        // The figures match straight-line legs through both stops: about 0.76 km to the first plus
        // 0.60 km on to the last gives 1.4. Moving 0.004° north shortens the first leg to about
        // 0.31 km, which gives 0.9.
        assertEquals("1.4 Km", left.getText().toString());
        ActiveRideFragmentTest.drive(ActiveRideFragmentTest.fix(44.4240, 26.1025));
        assertEquals("0.9 Km", left.getText().toString());

        main.findViewById(R.id.btn_stop_nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping asks for confirmation in a dialog fragment added to the screen's parent
        // manager, and the looper is idled first so that fragment is committed before it is looked
        // up.
        DialogFragment ask = (DialogFragment) screen.getParentFragmentManager().findFragmentByTag("DialogConfirmStop");
        ask.requireDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.getNavigation().isRunning());
        // After the stop, the route source no longer holds a line.
        assertFalse(route.getData().contains("LineString"));
        assertFalse(main.findViewById(R.id.nav_start).isShown());
    }
}
