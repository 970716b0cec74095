package unnamed;

import android.os.Bundle;
import android.text.format.DateUtils;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Tells the driver that taking orders is blocked, and for how long. OK closes it.
 */
public class TimeoutDialog extends MessageDialog {
    private static final String ARG_BANNED_TIME = "bannedTime";

    /**
     * @param bannedTime how long the driver is blocked, in seconds (the server's banned_time)
     */
    public static TimeoutDialog newInstance(long bannedTime) {
        TimeoutDialog dialog = new TimeoutDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_BANNED_TIME, bannedTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String title() {
        return getString(R.string.dlg_timeout_title);
    }

    @Override
    protected String message() {
        // 90 s reads 01:30, 3725 s reads 1:02:05.
        return getString(R.string.dlg_timeout_message, DateUtils.formatElapsedTime(requireArguments().getLong(ARG_BANNED_TIME)));
    }

    @Override
    protected boolean closesItself() {
        return false;
    }
}
