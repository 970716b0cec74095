/*
 * Robolectric tests of the settings screen. A tap on a choice writes it to the settings store. The
 * app is then started again, and the reopened screen must mark the same choice by giving its
 * divider the selected colour. The static helpers open the screen, read the store and relaunch
 * MainActivity. awaitWrites runs after each test so no store write is left pending on the main
 * looper.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.mapbox.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import unnamed.SettingsBinding;
import unnamed.SettingsManager;

/** The settings screen: each choice goes to the settings store and is marked when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity main;

    @Before
    public void signedIn() {
        // Only the stub's setup is needed; these tests don't read the server's state.
        TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
    }

    @After
    public void writesDone() {
        awaitWrites();
    }

    /**
     * The store makes each of the screen's changes on the main looper, whose queue Robolectric drops when a test
     * ends; a change dropped there would hold the store's later writes forever. So each test ends once the store
     * has run the writes it was given.
     */
    static void awaitWrites() {
        // An identity update on the IO dispatcher. The store runs its updates one at a time, so
        // this one completes only after the writes given before it, and waiting for it waits for
        // them.
        Deferred<ro.ixnenia.android.startaxi.taximetrist.Settings> unchanged = BuildersKt.async(GlobalScope.INSTANCE,
                Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, cont) -> SettingsManager.INSTANCE.getSettingsStore().updateData((settings, c) -> settings, cont));
        TestBackend.await(unchanged::isCompleted);
    }

    /** Opens the settings screen (a new one on each activity) and waits until it has marked the stored choices. */
    static SettingsBinding openSettings(MainActivity main) {
        main.navigateTo(R.id.settingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is the nav host's primary navigation fragment, not a fragment of the
        // activity's own manager.
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // A marked theme divider shows that the screen has read the stored settings, so the test
        // waits for one before it reads the other choices.
        TestBackend.await(() -> chosen(settings.getBinding().dividerAuto) || chosen(settings.getBinding().dividerDay)
                || chosen(settings.getBinding().dividerNight));
        return settings.getBinding();
    }

    /**
     * A bar counts as chosen only when its background is a plain colour equal to R.color.selected;
     * any other drawable counts as not chosen.
     */
    static boolean chosen(View bar) {
        return bar.getBackground() instanceof ColorDrawable && ((ColorDrawable) bar.getBackground()).getColor()
                == bar.getContext().getColor(R.color.selected);
    }

    private static ro.ixnenia.android.startaxi.taximetrist.Settings stored() {
        try {
            // Blocks until the store's data flow gives its first value; an interrupt is rethrown
            // as an unchecked exception.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(SettingsManager.INSTANCE.getSettingsStore().getData(), cont));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app started again the way the launcher does, with the driver still signed in. */
    static MainActivity reopenApp() {
        // A new MainActivity is taken through create, start and resume, with the stored sign-in
        // still in place.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void englishIsStoredAppliedAsTheAppLanguageAndMarkedAgainAndAutoGivesTheSystemsBack() {
        openSettings(main).btnEng.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getLanguage().equals("en"));
        // English must be stored as "en" and also become the application locale.
        TestBackend.await(() -> AppCompatDelegate.getApplicationLocales().toLanguageTags().equals("en"));
        SettingsBinding b = openSettings(reopenApp());
        assertTrue(chosen(b.dividerEng));
        assertFalse(chosen(b.dividerAuto2));
        b.btnAuto2.performClick();
        // Auto stores an empty language and clears the application locales.
        TestBackend.await(() -> SettingsManager.INSTANCE.getLanguage().isEmpty());
        TestBackend.await(() -> AppCompatDelegate.getApplicationLocales().isEmpty());
    }

    @Test
    public void threeDIsStoredAndTheMapOpensWithPitch45() {
        openSettings(main).btn3d.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getMapPitch() == 45.0);
        MainActivity again = reopenApp();
        MapView map = again.findViewById(R.id.map);
        // The reopened map must take the stored pitch of 45 degrees.
        TestBackend.await(() -> map.getMapboxMap().getCameraState().getPitch() == 45.0);
        SettingsBinding b = openSettings(again);
        assertTrue(chosen(b.divider3D));
        assertFalse(chosen(b.divider2D));
    }

    @Test
    public void singleOrderIsStoredWithItsLabelAndTheSwitchStaysOffOnReopening() {
        SettingsBinding b = openSettings(main);
        // The switch is checked while the list mode is 0, the value the other tests' cleanup
        // leaves.
        TestBackend.await(() -> b.btnLista.isChecked());
        b.btnLista.performClick();
        // Turning the switch off must store list mode 1.
        TestBackend.await(() -> stored().getListMode() == 1);
        // The label follows once the store's write has resumed on the main thread.
        TestBackend.await(() -> main.getString(R.string.list_text_off).equals(b.list.getText().toString()));
        SettingsBinding again = openSettings(reopenApp());
        assertFalse(again.btnLista.isChecked());
        assertEquals(main.getString(R.string.list_text_off), again.list.getText().toString());
    }

    @Test
    public void backgroundOrdersAskForTheOverlayPermissionFirstThenAreStored() {
        // Drains the activities started so far, so the next one read is the one started by the
        // tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        openSettings(main).btnBackground.performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        // Without the overlay permission, the tap opens only the system screen for this package's
        // overlay permission and stores nothing.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + main.getPackageName(), asked.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsManager.INSTANCE.getBackgroundOrders());

        // Once Robolectric reports the permission as granted, a tap on the reopened screen must
        // store background orders and show its status text.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsBinding b = openSettings(reopenApp());
        assertFalse(b.btnBackground.isChecked());
        b.btnBackground.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getBackgroundOrders());
        assertEquals(main.getString(R.string.status_background_on), b.status.getText().toString());
        assertTrue(openSettings(reopenApp()).btnBackground.isChecked());
    }
}
