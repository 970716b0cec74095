package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;

import unnamed.WebViewFragment;

public final class WebProfileFragment extends WebViewFragment {

    public WebProfileFragment() throws NoSuchMethodException {
    }

    /**
     * Get the start URL for the web view.
     *
     * @return The start URL as a string.
     */
    @Override
    public String getStartUrl() {
        // Rebuilt on each call so it uses the current session id and device language. The night
        // value comes from R.string.night_mode.
        String format2 = String.format("https://assets-test.cabco-app.example/driver/account?session_key=%s&lng=%s&night=%s", Arrays.copyOf(new Object[]{AppState.INSTANCE.getAuthToken(), Locale.getDefault().getLanguage(), getString(R.string.night_mode)}, 3));
        Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
        return format2;
    }
}
