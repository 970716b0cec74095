package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.mapbox.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import unnamed.SettingsBinding;
import unnamed.SettingsManager;
import unnamed.WebViewFragment;

/** The settings screen: each choice goes to the settings store and is marked when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity main;

    @Before
    public void signedIn() {
        TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
    }

    /** Opens the settings screen (a new one on each activity) and waits until it has marked the stored choices. */
    private static SettingsBinding openSettings(MainActivity main) {
        main.navigateTo(R.id.settingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        TestBackend.await(() -> chosen(settings.getBinding().dividerAuto) || chosen(settings.getBinding().dividerDay)
                || chosen(settings.getBinding().dividerNight));
        return settings.getBinding();
    }

    private static boolean chosen(View bar) {
        return bar.getBackground() instanceof ColorDrawable && ((ColorDrawable) bar.getBackground()).getColor()
                == bar.getContext().getColor(R.color.selected);
    }

    private static ro.ixnenia.android.startaxi.taximetrist.Settings stored() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(SettingsManager.INSTANCE.getSettingsStore().getData(), cont));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app started again the way the launcher does, with the driver still signed in. */
    private static MainActivity reopenApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nightIsStoredAppliedMarkedAndFlaggedToTheWebPagesWhenTheAppOpensAgain() {
        openSettings(main).btnNight.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getNightMode() == 2);
        TestBackend.await(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        MainActivity again = reopenApp();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        SettingsBinding b = openSettings(again);
        assertTrue(chosen(b.dividerNight));
        assertFalse(chosen(b.dividerDay));
        again.navigateTo(R.id.profileFragment);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) again.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shadowOf(page.getBinding().webview).getLastLoadedUrl().endsWith("&night=true"));
        // Auto, while the system's mode is fixed to night, is stored as auto and marked again.
        ((UiModeManager) again.getSystemService(Context.UI_MODE_SERVICE)).setNightMode(UiModeManager.MODE_NIGHT_YES);
        openSettings(again).btnAuto1.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getNightMode() == 0);
        assertTrue(chosen(openSettings(reopenApp()).dividerAuto));
    }

    @Test
    public void englishIsStoredAppliedAsTheAppLanguageAndMarkedAgainAndAutoGivesTheSystemsBack() {
        openSettings(main).btnEng.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getLanguage().equals("en"));
        TestBackend.await(() -> AppCompatDelegate.getApplicationLocales().toLanguageTags().equals("en"));
        SettingsBinding b = openSettings(reopenApp());
        assertTrue(chosen(b.dividerEng));
        assertFalse(chosen(b.dividerAuto2));
        b.btnAuto2.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getLanguage().isEmpty());
        TestBackend.await(() -> AppCompatDelegate.getApplicationLocales().isEmpty());
    }

    @Test
    public void threeDIsStoredAndTheMapOpensWithPitch45() {
        openSettings(main).btn3d.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getMapPitch() == 45.0);
        MainActivity again = reopenApp();
        MapView map = again.findViewById(R.id.map);
        TestBackend.await(() -> map.getMapboxMap().getCameraState().getPitch() == 45.0);
        SettingsBinding b = openSettings(again);
        assertTrue(chosen(b.divider3D));
        assertFalse(chosen(b.divider2D));
    }

    @Test
    public void singleOrderIsStoredWithItsLabelAndTheSwitchStaysOffOnReopening() {
        SettingsBinding b = openSettings(main);
        TestBackend.await(() -> b.btnLista.isChecked());
        b.btnLista.performClick();
        TestBackend.await(() -> stored().getListMode() == 1);
        // The label follows once the store's write has resumed on the main thread.
        TestBackend.await(() -> main.getString(R.string.list_text_off).equals(b.list.getText().toString()));
        SettingsBinding again = openSettings(reopenApp());
        assertFalse(again.btnLista.isChecked());
        assertEquals(main.getString(R.string.list_text_off), again.list.getText().toString());
    }

    @Test
    public void backgroundOrdersAskForTheOverlayPermissionFirstThenAreStored() {
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        openSettings(main).btnBackground.performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + main.getPackageName(), asked.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsManager.INSTANCE.getBackgroundOrders());

        ShadowSettings.setCanDrawOverlays(true);
        SettingsBinding b = openSettings(reopenApp());
        assertFalse(b.btnBackground.isChecked());
        b.btnBackground.performClick();
        TestBackend.await(() -> SettingsManager.INSTANCE.getBackgroundOrders());
        assertEquals(main.getString(R.string.status_background_on), b.status.getText().toString());
        assertTrue(openSettings(reopenApp()).btnBackground.isChecked());
    }
}
