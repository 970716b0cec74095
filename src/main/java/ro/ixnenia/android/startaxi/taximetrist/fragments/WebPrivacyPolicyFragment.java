/*
 * Builds the start address for the privacy policy page served by the API, requesting it in the
 * device's language.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import unnamed.WebViewFragment;

public final class WebPrivacyPolicyFragment extends WebViewFragment {
    @Override
    public String getStartUrl() {
        // Only the lng parameter varies between calls, and the page path stays fixed.
        String format = String.format("https://api.companyapp.example/api/v2/pages/10?lng=%s", Arrays.copyOf(new Object[]{Locale.getDefault().getLanguage()}, 1));
        return format;
    }
}
