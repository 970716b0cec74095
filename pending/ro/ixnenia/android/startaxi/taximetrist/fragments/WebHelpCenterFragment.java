package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

public final class WebHelpCenterFragment extends BaseWebFragment {
    @Override
    public String getUrl() {
        // Built on each call from the current default locale, so a French device gets lang=fr.
        String format = String.format("https://www.company.example/contact/?lang=%s", Arrays.copyOf(new Object[]{Locale.getDefault().getLanguage()}, 1));
        return format;
    }
}
