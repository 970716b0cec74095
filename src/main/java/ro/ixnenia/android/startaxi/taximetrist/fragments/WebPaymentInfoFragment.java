package ro.ixnenia.android.startaxi.taximetrist.fragments;

import unnamed.WebViewFragment;

public final class WebPaymentInfoFragment extends WebViewFragment {

    public WebPaymentInfoFragment() throws NoSuchMethodException {
    }

    /**
     * Method to get the start URL for web fragment.
     * Overrides the abstract method from superclass.
     *
     * @return the start URL as a String
     */
    @Override
    public String getStartUrl() {
        // A fixed page with no session or language parameters.
        return "https://www.cabco.example/1-leu-comanda-card/";
    }
}
