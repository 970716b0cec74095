package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import unnamed.SettingsManager;
import unnamed.WebViewFragment;

/**
 * The saved night mode reaches the web pages' night flag. Its own class (own JVM): the app applies
 * the setting with AppCompat's process-wide default night mode.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNightFlagTest {
    @Test
    public void theSavedNightModeSetsTheNightFlag() throws InterruptedException {
        TestBackend.server();
        TestBackend.online();
        AppStartTest.signedInMain();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> SettingsManager.INSTANCE
                .getSettingsStore().updateData((s, c) -> s.toBuilder().setNightMode(2).build(), done));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigateTo(R.id.profileFragment);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shadowOf(((WebViewFragment) page).getBinding().webview).getLastLoadedUrl().endsWith("&night=true"));
    }
}
