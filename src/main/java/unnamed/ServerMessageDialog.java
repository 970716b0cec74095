package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * A message from the server, with a title. OK closes it.
 */
public class ServerMessageDialog extends BaseDialog {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private DialogMessageBinding binding;

    public static ServerMessageDialog newInstance(String title, String message) {
        ServerMessageDialog dialog = new ServerMessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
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
        Bundle args = requireArguments();
        binding.title.setText(args.getString(ARG_TITLE));
        binding.message.setText(args.getString(ARG_MESSAGE));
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
