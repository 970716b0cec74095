/*
 * Builds the start address for the driver messages web page, passing the stored auth token, the
 * device language and the night mode string resource as query parameters.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import unnamed.WebViewFragment;

public final class WebMessagesFragment extends WebViewFragment {
    @Override
    public String getStartUrl() {
        // The argument order must match the three placeholders: token, then language, then night
        // mode.
        String format = String.format("https://assets.companyapp.example/driver/messages?session_key=%s&lng=%s&night=%s", Arrays.copyOf(new Object[]{AppState.INSTANCE.getAuthToken(), Locale.getDefault().getLanguage(), getString(R.string.night_mode)}, 3));
        return format;
    }
}
