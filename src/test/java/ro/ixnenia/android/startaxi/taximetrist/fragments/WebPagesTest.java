/*
 * Checks the drawer's web pages of a signed-in MainActivity, each a WebViewFragment found as the
 * primary navigation fragment under navHostFragment. It covers the URL each page loads, how its
 * history and back behave, how the page's JavaScript bridge closes it, and what leaving the report
 * page clears. The helpers that act (drawer, back) idle the main looper afterwards, so the next
 * read of current() or webView() sees the finished navigation. History is built with Robolectric's
 * ShadowWebView, whose pushed entries and goBack counts take the place of the page's own
 * navigation.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;
import unnamed.Order;
import unnamed.WebViewFragment;

/** The web pages of the drawer, signed in against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private MainActivity main;

    @Before
    public void signedIn() {
        TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
    }

    /**
     * Returns the fragment the navigation host shows now; after a navigation the main looper must
     * be idled first, or this can still give the previous one.
     */
    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private WebView webView() {
        // Casts without a check, so calling it while a non-web screen such as OrdersFragment is
        // shown throws ClassCastException.
        return ((WebViewFragment) current()).getBinding().webview;
    }

    private void drawer(int id) {
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDrawerPageLoadsItsUrlWithTheSessionKeyLanguageAndNightFlag() {
        String key = AppState.INSTANCE.getAuthToken();
        assertFalse(key.isEmpty());
        String lng = Locale.getDefault().getLanguage();
        // The night flag is read from the activity's configuration, so the expected URLs hold in
        // either mode.
        boolean night = (main.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // For example, with key abc, language en and day mode this reads
        // session_key=abc&lng=en&night=false.
        String params = "session_key=" + key + "&lng=" + lng + "&night=" + night;
        // A LinkedHashMap keeps the pages in insertion order, so they are opened one after another
        // in that order; the last four take no parameters or only a language one.
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(R.id.messageDestination, "https://assets.companyapp.example/driver/messages?" + params);
        pages.put(R.id.profileFragment, "https://assets-test.cabco-app.example/driver/account?" + params);
        pages.put(R.id.paymentFragment, "https://assets-test.cabco-app.example/driver/account/payment?" + params);
        pages.put(R.id.paymentInfoFragment, "https://www.cabco.example/1-leu-comanda-card/");
        pages.put(R.id.kioskInfoFragment, "https://www.cabco.example/info-otopeni/");
        pages.put(R.id.helpCenterFragment, "https://www.company.example/contact/?lang=" + lng);
        pages.put(R.id.privacyPolicyFragment, "https://api.companyapp.example/api/v2/pages/10?lng=" + lng);
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            drawer(page.getKey());
            assertEquals(page.getValue(), shadowOf(webView()).getLastLoadedUrl());
        }
        // The report page is not in the drawer and is reached by navigateTo; with no order set in
        // this test its order parameter is -1, where the last test gets 7.
        main.navigateTo(R.id.reportFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://assets-test.cabco-app.example/order/driver-report-screen?" + params + "&order=-1",
                shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void thePageAndItsHistoryOutliveRecreation() {
        // This test builds its own activity through an ActivityController, since recreate() needs
        // the controller, and replaces the one from signedIn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        drawer(R.id.paymentFragment);
        ShadowWebView web = shadowOf(webView());
        String start = web.getLastLoadedUrl();
        // The start URL is pushed first so history holds two entries, start and then the card
        // page, before the activity is recreated.
        web.pushEntryToHistory(start);
        web.pushEntryToHistory("https://assets-test.cabco-app.example/driver/account/payment/card");
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://assets-test.cabco-app.example/driver/account/payment/card", webView().getUrl());
        back();
        assertEquals(start, webView().getUrl());
    }

    @Test
    public void backWalksTheWebHistoryExceptOnTheStartPageAndAgainAfterALinkFollowedFromThere() {
        drawer(R.id.profileFragment);
        ShadowWebView web = shadowOf(webView());
        String start = web.getLastLoadedUrl();
        web.pushEntryToHistory("https://assets-test.cabco-app.example/driver/login");
        // The start URL with reloaded=1 inserted before night= lies under the documents page; one
        // back reaches it, and from there back neither calls goBack nor leaves the profile screen.
        web.pushEntryToHistory(start.replace("night=", "reloaded=1&night="));
        web.pushEntryToHistory("https://assets-test.cabco-app.example/driver/account/documents");
        back();
        assertEquals(1, web.getGoBackInvocations());
        back();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(current() instanceof WebProfileFragment);
        // A page pushed on top of that entry makes back call goBack again, so the count goes from
        // 1 to 2.
        web.pushEntryToHistory("https://assets-test.cabco-app.example/driver/account/documents");
        back();
        assertEquals(2, web.getGoBackInvocations());
    }

    @Test
    public void theBridgesCloseClearsTheHistoryAndALinkFollowedThenStillGoesBack() {
        drawer(R.id.paymentFragment);
        ShadowWebView web = shadowOf(webView());
        // After the card page is pushed, close() is called on the bridge object the page's script
        // sees under the name StarDriver, as that script would call it.
        web.pushEntryToHistory("https://assets-test.cabco-app.example/driver/account/payment/card");
        ((WebViewFragment.WebAppInterface) web.getJavascriptInterface("StarDriver")).close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.wasClearHistoryCalled());
        // After the cleared history, the start and then a followed link are pushed again; back
        // must still call goBack once.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory("https://assets-test.cabco-app.example/driver/account/payment/card");
        back();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void leavingTheReportPageClearsTheRideAndTheCurrentOrderAndBackReturnsHome() {
        // The sign-in's init reply, which sets the stub's ride and order (none), is in once it set the expiry.
        TestBackend.await(() -> AppState.INSTANCE.getExpiry().getValue() != 0);
        ApiController api = ApiController.INSTANCE;
        // A ride and a current order, both for order 7 with status 3, are set by hand so the
        // report page has an order to show.
        AppState.INSTANCE.getRide().setValue(api.fromJson("{\"id\":\"r7\",\"order_id\":7,\"status\":3}", Ride.class));
        AppManager.INSTANCE.updateActiveOrder(null, api.fromJson("{\"order_id\":7,\"status\":3}", Order.class));
        main.navigateTo(R.id.reportFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("&order=7"));
        back();
        assertNull(AppState.INSTANCE.getRide().getValue());
        assertNull(AppState.INSTANCE.getFareState().getValue().getCurrentOrder());
        assertTrue(current() instanceof OrdersFragment);

        // The second half repeats with order 8 but leaves through the drawer instead of back,
        // which must clear the same two values.
        AppState.INSTANCE.getRide().setValue(api.fromJson("{\"id\":\"r8\",\"order_id\":8,\"status\":3}", Ride.class));
        AppManager.INSTANCE.updateActiveOrder(null, api.fromJson("{\"order_id\":8,\"status\":3}", Order.class));
        main.navigateTo(R.id.reportFragment);
        shadowOf(Looper.getMainLooper()).idle();
        drawer(R.id.profileFragment);
        assertNull(AppState.INSTANCE.getRide().getValue());
        assertNull(AppState.INSTANCE.getFareState().getValue().getCurrentOrder());
    }
}
