package unnamed;

import android.view.View;

import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity;

/**
 * Bidding on the order needs the driver's paid package. The dialog only tells so and offers the
 * payment page; it changes nothing about the package itself.
 */
public class SubscriptionDialog extends MessageDialog {
    @Override
    protected void bind() {
        super.bind();
        binding.btnNegative.setText(getString(R.string.close));
        binding.btnNegative.setVisibility(View.VISIBLE);
        binding.btnNegative.setOnClickListener(clicked -> dismiss());
    }

    @Override
    protected String title() {
        return getString(R.string.dlg_subscription_title);
    }

    @Override
    protected String message() {
        return getString(R.string.dlg_subscription_message);
    }

    @Override
    protected String button() {
        return getString(R.string.dlg_subscription_pay);
    }

    @Override
    protected boolean closesItself() {
        return false;
    }

    @Override
    protected void onPositive(View clicked) {
        dismiss();
        BaseActivity.Companion.refreshMain(R.id.paymentFragment);
    }
}
