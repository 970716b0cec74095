/*
 * Shows the driver's web report for the current order. The URL carries the session id, the device
 * language, the night flag and the order id. When the view is destroyed, or when back goes past
 * the page's history, the ride is set to null and the active order is updated to null for the
 * accepted order.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import ro.ixnenia.android.startaxi.taximetrist.AppManager;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;

import unnamed.Order;
import unnamed.WebViewFragment;

public final class WebReportFragment extends WebViewFragment {

    public WebReportFragment() throws NoSuchMethodException {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs whenever the view goes away, so the same reset happens even when the screen is left
        // without the back handler.
        AppState.INSTANCE.getRide().setValue(null);
        AppManager.INSTANCE.updateActiveOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder(), null);
    }

    @Override
    public String getStartUrl() {
        AppState appState = AppState.INSTANCE;
        // Locale.US keeps the %d order id in ASCII digits whatever the device locale is.
        Locale locale = Locale.US;
        String sessionId = appState.getAuthToken();
        String language = Locale.getDefault().getLanguage();
        String night = getString(R.string.night_mode);
        Order order = appState.getFareState().getValue().getCurrentOrder();
        // With no current order, the order parameter is -1.
        String format2 = String.format(locale, "https://assets-test.cabco-app.example/order/driver-report-screen?session_key=%s&lng=%s&night=%s&order=%d", Arrays.copyOf(new Object[]{sessionId, language, night, Integer.valueOf(order != null ? order.getOrderId() : -1)}, 4));
        Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
        return format2;
    }

    @Override
    public boolean navigateBackInWebView() {
        // While the web view has history, back stays inside the page.
        if (super.navigateBackInWebView()) {
            return true;
        }

        AppState.INSTANCE.getRide().setValue(null);
        AppManager.INSTANCE.updateActiveOrder(AppState.INSTANCE.getFareState().getValue().getAcceptedOrder(), null);

        navigateMainTab(R.id.home);

        // Always reports the back press as handled, after switching the main tab to home.
        return true;
    }
}
