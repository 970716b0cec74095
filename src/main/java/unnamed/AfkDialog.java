package unnamed;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Tells the driver they were idle too long and were set unavailable. OK closes it.
 */
public class AfkDialog extends MessageDialog {
    @Override
    protected String title() {
        return getString(R.string.dlg_afk_title);
    }

    @Override
    protected String message() {
        return getString(R.string.dlg_afk_message);
    }

    @Override
    protected boolean closesItself() {
        return false;
    }
}
