/*
 * Builds the start address that the inherited web view loads for the help contact page, tagged
 * with the device's language.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import unnamed.WebViewFragment;

public final class WebHelpCenterFragment extends WebViewFragment {
    @Override
    public String getStartUrl() {
        // The language code from the default locale (for example "en") fills the single lang
        // placeholder.
        String format = String.format("https://www.company.example/contact/?lang=%s", Arrays.copyOf(new Object[]{Locale.getDefault().getLanguage()}, 1));
        return format;
    }
}
