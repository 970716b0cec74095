package unnamed;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * The terms and conditions, from a string resource; the text scrolls. Close closes it.
 */
public class TermsDialog extends MessageDialog {
    @Override
    protected String title() {
        return getString(R.string.dlg_terms_title);
    }

    @Override
    protected String message() {
        return getString(R.string.dlg_terms_text);
    }

    @Override
    protected String button() {
        return getString(R.string.close);
    }

    @Override
    protected boolean closesItself() {
        return false;
    }
}
