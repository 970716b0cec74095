package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

public final class WebPrivacyPolicyFragment extends BaseWebFragment {
    @Override
    public String getUrl() {
        // Reads the locale on each call, so a language change updates the URL.
        String format = String.format("https://api.companyapp.example/api/v2/pages/10?lng=%s", Arrays.copyOf(new Object[]{Locale.getDefault().getLanguage()}, 1));
        return format;
    }
}
