/*
 * Shows a message dialog whose title and text come from the server. newInstance stores both
 * strings in the fragment's arguments, and title and message read them back from there, so they
 * are restored when the system recreates the fragment.
 */
package unnamed;

import android.os.Bundle;

/**
 * A message from the server, with a title. OK closes it.
 */
public class ServerMessageDialog extends MessageDialog {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public static ServerMessageDialog newInstance(String title, String message) {
        ServerMessageDialog dialog = new ServerMessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String title() {
        return requireArguments().getString(ARG_TITLE);
    }

    @Override
    protected String message() {
        return requireArguments().getString(ARG_MESSAGE);
    }

    /**
     * Returning false means MessageDialog does not dismiss this dialog on its own.
     */
    @Override
    protected boolean closesItself() {
        return false;
    }
}
