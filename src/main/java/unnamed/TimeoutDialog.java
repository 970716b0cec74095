package unnamed;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Tells the driver that taking orders is blocked, and for how long. OK closes it.
 */
public class TimeoutDialog extends BaseDialog {
    private static final String ARG_BANNED_TIME = "bannedTime";

    private DialogMessageBinding binding;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = DialogMessageBinding.inflate(inflater, container, false);
        LinearLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        long bannedTime = requireArguments().getLong(ARG_BANNED_TIME);
        binding.title.setText(getString(R.string.dlg_timeout_title));
        // 90 s reads 01:30, 3725 s reads 1:02:05.
        binding.message.setText(getString(R.string.dlg_timeout_message,
                DateUtils.formatElapsedTime(bannedTime)));
        binding.btnPositive.setText(getString(R.string.dlg_ok));
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(clicked -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
