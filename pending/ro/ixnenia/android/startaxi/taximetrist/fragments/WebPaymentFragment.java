package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import ro.ixnenia.android.startaxi.taximetrist.AppState;

import unnamed.StringIds;
import unnamed.WebViewFragment;
import unnamed.bm0;
import unnamed.nI;

public final class WebPaymentFragment extends WebViewFragment {

    public WebPaymentFragment() throws NoSuchMethodException {
    }

    /**
     * Overrides the abstract method to return the start URL with the session, language and night parameters.
     *
     * @return The start URL as a String.
     */
    @Override
    public String getStartUrl() {
        bm0 format = bm0.a;
        // Rebuilt on each call so it uses the current session id and device language. The night
        // value comes from StringIds.nightMode.
        String format2 = String.format("https://assets-test.cabco-app.example/driver/account/payment?session_key=%s&lng=%s&night=%s", Arrays.copyOf(new Object[]{AppState.INSTANCE.getSessionId(), Locale.getDefault().getLanguage(), Y(StringIds.nightMode)}, 3));
        nI.h(format2, "format(...)");
        return format2;
    }
}
