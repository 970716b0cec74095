/*
 * Drives the settings screen's night button and checks where the choice ends up. That means the
 * value stored in SettingsManager, AppCompat's default night mode, the night configuration and
 * marked divider of an activity opened anew, and the night=true flag on a web page's URL. It then
 * checks that auto is stored and marked too. Each test first signs in against the TestBackend
 * server, and after it waits for SettingsFragmentTest's pending writes.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.ixnenia.android.startaxi.taximetrist.fragments.SettingsFragmentTest.chosen;
import static ro.ixnenia.android.startaxi.taximetrist.fragments.SettingsFragmentTest.openSettings;
import static ro.ixnenia.android.startaxi.taximetrist.fragments.SettingsFragmentTest.reopenApp;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import unnamed.SettingsBinding;
import unnamed.SettingsManager;
import unnamed.WebViewFragment;

/**
 * The settings screen's night mode, in a JVM of its own: a new default night mode recreates every activity that
 * AppCompat still holds, and in a shared JVM that takes in the activities of the tests before.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsNightModeTest {
    private MainActivity main;

    @Before
    public void signedIn() {
        TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
    }

    @After
    public void writesDone() {
        // Runs after every test, a failing one included, so a test is not over while a settings
        // write it started is still pending.
        SettingsFragmentTest.awaitWrites();
    }

    @Test
    public void nightIsStoredAppliedMarkedAndFlaggedToTheWebPagesWhenTheAppOpensAgain() {
        openSettings(main).btnNight.performClick();
        // The click is checked through its effects, each polled with TestBackend.await rather than
        // asserted at once: night is stored as 2 here and auto as 0 further down.
        TestBackend.await(() -> SettingsManager.INSTANCE.getNightMode() == 2);
        TestBackend.await(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        // reopenApp gives a new MainActivity, so the night configuration checked next comes from
        // the stored value at start, not from the activity where the button was clicked.
        MainActivity again = reopenApp();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        SettingsBinding b = openSettings(again);
        assertTrue(chosen(b.dividerNight));
        assertFalse(chosen(b.dividerDay));
        again.navigateTo(R.id.profileFragment);
        // Idling the main looper lets the navigation run, so the primary fragment read next is the
        // profile page's WebViewFragment.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) again.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shadowOf(page.getBinding().webview).getLastLoadedUrl().endsWith("&night=true"));
        // Auto, while the system's mode is fixed to night, is stored as auto and marked again.
        ((UiModeManager) again.getSystemService(Context.UI_MODE_SERVICE)).setNightMode(UiModeManager.MODE_NIGHT_YES);
        openSettings(again).btnAuto1.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getNightMode() == 0);
        // A second reopen shows the auto divider marked, so the stored 0 is what the screen reads
        // back.
        assertTrue(chosen(openSettings(reopenApp()).dividerAuto));
    }
}
