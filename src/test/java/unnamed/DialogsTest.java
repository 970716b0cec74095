package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ro.ixnenia.android.startaxi.taximetrist.R;

/** The dialogs on a bare activity: what they show, their buttons and how they close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static <T extends BaseDialog> T shown(T dialog, Host host, boolean dismissOthers) {
        dialog.showDialog(host, dismissOthers);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String text(BaseDialog dialog, int id) {
        return ((TextView) dialog.requireDialog().findViewById(id)).getText().toString();
    }

    private static View view(BaseDialog dialog, int id) {
        return dialog.requireDialog().findViewById(id);
    }

    @Test
    public void errorDialogShowsOnlyTheButtonsThatWereSet() {
        Host host = host();
        ErrorDialog dialog = ErrorDialog.newInstance("Title", "Message");
        int[] clicks = {0};
        dialog.setPositiveButton("OK", clicked -> {
            clicks[0]++;
            dialog.dismissDialog();
            return Unit.INSTANCE;
        });
        shown(dialog, host, false);

        assertEquals(R.style.dialogTheme, dialog.getTheme());
        assertEquals("Title", text(dialog, R.id.title));
        assertEquals("Message", text(dialog, R.id.message));
        assertEquals(View.VISIBLE, view(dialog, R.id.btnPositive).getVisibility());
        assertEquals(View.GONE, view(dialog, R.id.btnNegative).getVisibility());
        assertFalse(dialog.isCancelable());

        // A button set after the dialog is on screen appears at once.
        dialog.setNegativeButton("Later", clicked -> Unit.INSTANCE);
        assertEquals("Later", text(dialog, R.id.btnNegative));
        assertEquals(View.VISIBLE, view(dialog, R.id.btnNegative).getVisibility());

        view(dialog, R.id.btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void errorDialogWithoutButtonsClosesByItselfAfterFiveSeconds() {
        ErrorDialog dialog = shown(ErrorDialog.newInstance("Title", "Message"), host(), false);
        assertTrue(dialog.isCancelable());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(dialog.isAdded());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void showingWithDismissOthersClosesTheCurrentDialogAndUsesNoBackStack() {
        Host host = host();
        WaitingDialog waiting = shown(
                WaitingDialog.newInstance(R.string.dlg_payment_title, R.string.cashLabel), host, false);
        assertEquals(View.VISIBLE, view(waiting, R.id.progress).getVisibility());
        assertEquals(View.GONE, view(waiting, R.id.btnPositive).getVisibility());
        assertFalse(waiting.isCancelable());

        TimeoutDialog timeout = shown(TimeoutDialog.newInstance(3725L), host, true);
        assertFalse(waiting.isAdded());
        assertEquals("You cannot take orders for 1:02:05.", text(timeout, R.id.message));
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());

        view(timeout, R.id.btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(timeout.isAdded());
    }

    @Test
    public void paymentDialogsShowTheAmountAndTheOrder() {
        Host host = host();
        PaymentDialog cash = shown(PaymentDialog.Companion.create("r1", 12.5, "Collect it", false), host, true);
        assertEquals("Amount: 12.50\nCollect it", text(cash, R.id.message));
        assertEquals(View.GONE, view(cash, R.id.btnNegative).getVisibility());

        PaymentDialog rejected = shown(PaymentDialog.Companion.create("r1", 12.5, "Declined", true), host, true);
        assertFalse(cash.isAdded());
        assertEquals("Retry payment", text(rejected, R.id.btnNegative));

        ConfirmationDialog confirmed = shown(ConfirmationDialog.Companion.create(7, 12.5, false), host, true);
        assertEquals("The card payment of 12.50 for order #7 is confirmed.", text(confirmed, R.id.message));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(confirmed.isAdded());

        MessageDialog finished = shown(MessageDialog.Companion.create(7), host, true);
        assertEquals("Order #7 is finished.", text(finished, R.id.message));
    }

    @Test
    public void shownWithTheFragmentManagerTheyCloseWithTheirButton() {
        Host host = host();
        BaseDialog[] dialogs = {
            ServerMessageDialog.newInstance("From the server", "Hello"), new TermsDialog(), new AfkDialog(),
        };
        String[] titles = {"From the server", "Terms and conditions", "You are unavailable"};
        for (int i = 0; i < dialogs.length; i++) {
            BaseDialog dialog = dialogs[i];
            dialog.show(host.getSupportFragmentManager(), "dialog" + i);
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], text(dialog, R.id.title));
            view(dialog, R.id.btnPositive).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(titles[i], dialog.isAdded());
        }
    }

    @Test
    public void confirmDialogRunsItsCallbackThenCloses() {
        Host host = host();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.companion.create();
        int[] confirmed = {0};
        dialog.setOnConfirmListener(() -> {
            confirmed[0]++;
            return Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "confirm");
        ShadowLooper.idleMainLooper();
        assertEquals("Confirm", text(dialog, R.id.title));
        assertEquals("Are you sure?", text(dialog, R.id.message));
        view(dialog, R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isAdded());

        SubscriptionDialog subscription = shown(new SubscriptionDialog(), host, true);
        assertEquals("Payment page", text(subscription, R.id.btnPositive));
        view(subscription, R.id.btnNegative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(subscription.isAdded());
    }
}
