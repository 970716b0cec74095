package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;

import unnamed.FareState;
import unnamed.Order;
import unnamed.StringIds;
import unnamed.ViewIds;
import unnamed.WebViewFragment;
import unnamed.bm0;
import unnamed.nI;

public final class WebReportFragment extends WebViewFragment {

    public WebReportFragment() throws NoSuchMethodException {
    }

    /**
     * Clears the ride and the order, the same as leaving through back navigation.
     */
    @Override
    public void G0() {
        super.G0();

        AppState.INSTANCE.getRide().l(null);
        AppManager.updateOrder(AppManager.instance, null, null, 1, null);
    }

    @Override
    public String getStartUrl() {
        bm0 format = bm0.a;
        AppState appState = AppState.INSTANCE;
        Locale locale = Locale.US;
        String sessionId = appState.getSessionId();
        String language = Locale.getDefault().getLanguage();
        String night = Y(StringIds.nightMode);
        Order order = ((FareState) appState.getFareState().getValue()).getOrder();
        // Locale.US keeps %d in ASCII digits. Without an order the URL ends in order=-1.
        String format2 = String.format(locale, "https://assets-test.cabco-app.example/order/driver-report-screen?session_key=%s&lng=%s&night=%s&order=%d", Arrays.copyOf(new Object[]{sessionId, language, night, Integer.valueOf(order != null ? order.getOrderId() : -1)}, 4));
        nI.h(format2, "format(...)");
        return format2;
    }

    @Override
    public boolean navigateBackInWebView() {
        // Web history is walked first. Only when it is exhausted are the ride and order cleared
        // and the home tab shown. Always returns true, so back is consumed.
        if (super.navigateBackInWebView()) {
            return true;
        }

        AppState.INSTANCE.getRide().l(null);
        AppManager.updateOrder(AppManager.instance, null, null, 1, null);

        navigateMainTab(ViewIds.home);

        return true;
    }
}
