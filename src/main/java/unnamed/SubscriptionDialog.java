package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity;

/**
 * Bidding on the order needs the driver's paid package. The dialog only tells so and offers the
 * payment page; it changes nothing about the package itself.
 */
public class SubscriptionDialog extends BaseDialog {
    private DialogMessageBinding binding;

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
        binding.title.setText(getString(R.string.dlg_subscription_title));
        binding.message.setText(getString(R.string.dlg_subscription_message));
        binding.btnPositive.setText(getString(R.string.dlg_subscription_pay));
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnPositive.setOnClickListener(clicked -> {
            dismiss();
            BaseActivity.Companion.refreshMain(R.id.paymentFragment);
        });
        binding.btnNegative.setText(getString(R.string.close));
        binding.btnNegative.setVisibility(View.VISIBLE);
        binding.btnNegative.setOnClickListener(clicked -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
