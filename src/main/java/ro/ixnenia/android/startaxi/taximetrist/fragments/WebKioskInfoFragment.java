package ro.ixnenia.android.startaxi.taximetrist.fragments;

import unnamed.WebViewFragment;

public final class WebKioskInfoFragment extends WebViewFragment {

    public WebKioskInfoFragment() throws NoSuchMethodException {
    }

    /**
     * Get the start URL.
     *
     * @return the start URL as a String.
     */
    @Override
    public String getStartUrl() {
        // A fixed page with no session or language parameters.
        return "https://www.cabco.example/info-otopeni/";
    }
}
