package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * A title, a progress wheel and a message, without buttons. It cannot be cancelled: it stays until
 * the caller's dismissDialog, e.g. once the dispatcher answers the driver's bid.
 */
public class WaitingDialog extends MessageDialog {
    private static final String ARG_TITLE = "titleRes";
    private static final String ARG_MESSAGE = "messageRes";

    public static WaitingDialog newInstance(int titleRes, int messageRes) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void bind() {
        Bundle args = requireArguments();
        binding.title.setText(args.getInt(ARG_TITLE));
        binding.message.setText(args.getInt(ARG_MESSAGE));
        binding.progress.setVisibility(View.VISIBLE);
    }
}
