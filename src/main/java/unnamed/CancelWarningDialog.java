package unnamed;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Shown when the driver taps cancel on the accepted order: the app has no call that cancels an
 * order, so it warns that the dispatcher cancels it. OK closes it.
 */
public class CancelWarningDialog extends MessageDialog {
    @Override
    protected String title() {
        return getString(R.string.dlg_cancel_order_title);
    }

    @Override
    protected String message() {
        return getString(R.string.dlg_cancel_order_message);
    }

    @Override
    protected boolean closesItself() {
        return false;
    }
}
