package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import unnamed.GeoAddress;

/** The not-available screen of a signed-in driver whose package the stub server reports expired. */
@RunWith(RobolectricTestRunner.class)
public class NotAvailableFragmentTest {
    private MainActivity main;

    @Before
    public void signedInWithTheStubsExpiredPackage() {
        TestBackend.server();
        TestBackend.online();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = AppStartTest.signedInMain();
        TestBackend.await(() -> AppState.INSTANCE.isSessionExpired());
    }

    private NavHostFragment navHost() {
        return (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    private NotAvailableFragment open() {
        main.navigateTo(R.id.notAvailableFragment);
        shadowOf(Looper.getMainLooper()).idle();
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
                return className.contains(".WebPayment") ? new Fragment() : super.instantiate(classLoader, className);
            }
        });
        open();
        View expired = main.findViewById(R.id.packageExpired);
        assertEquals(View.VISIBLE, expired.getVisibility());
        assertTrue(AppState.INSTANCE.getZones().isEmpty());

        expired.findViewById(R.id.paymentBtn).performClick();
        assertEquals(R.id.paymentFragment, destination());
        open();
        main.findViewById(R.id.packageExpired).findViewById(R.id.infoBtn).performClick();
        assertEquals(R.id.paymentInfoFragment, destination());
    }

    @Test
    public void theStopsKeptByAddDestinationAreRoutedOnceTheMapIsReadyThenCleared() {
        GeoAddress first = new GeoAddress("p1", 44.4268, 26.1025, "Piața Unirii", "", "Bulevardul Unirii", "1", "", "", "București");
        GeoAddress last = new GeoAddress("p3", 44.4311, 26.0980, "Palatul CEC", "", "Calea Victoriei", "13", "", "", "București");
        AddDestinationFragment.companion.setSharedPoints(List.of(first, last));

        NotAvailableFragment screen = open();
        TestBackend.await(() -> AddDestinationFragment.getSharedPoints().isEmpty());
        assertTrue(screen.getNavigation().isRunning());
        assertSame(last, screen.getNavigation().getDestination());
        assertTrue(main.findViewById(R.id.startNav).isShown());
        assertTrue(main.findViewById(R.id.nav_start).isShown());
    }
}
