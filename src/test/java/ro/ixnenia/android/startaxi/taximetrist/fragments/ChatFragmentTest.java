/*
 * Covers the chat with the client of a picked-up order, and each test starts with a signed-in
 * driver who has picked up an order and opened the chat from the active ride's chat button. The
 * order is deleted from the stub after each test. Sent messages are checked on two sides: stubGot
 * searches the chat the stub server recorded, and lastListed reads the text of the last row the
 * screen has laid out. The tests cover closing the chat, the header, keyboard insets, and typed
 * and quick messages.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ixnenia.android.startaxi.taximetrist.AppStartTest;
import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.TestBackend;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import stub.server.StubServer;
import unnamed.Order;

/** The chat with the client of the order the driver has on board, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private StubServer server;
    private MainActivity main;
    /**
     * The order is shared between setup, teardown and stubGot, which matches chat entries against
     * its id.
     */
    private Order order;

    @Before
    public void withAnOrderOnBoard() {
        server = TestBackend.server();
        TestBackend.online();
        main = AppStartTest.signedInMain();
        // Setup waits for the missed-order limit from the stub before picking up the order.
        TestBackend.await(() -> AppState.INSTANCE.getMissedOrderLimit().get() == 5);
        order = ActiveRideFragmentTest.pickUp(server, main, 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.activeRide).findViewById(R.id.chatBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropOrder() {
        // The order stays null if setup failed before pickUp returned, and then there is nothing
        // to delete.
        if (order != null) {
            server.deleteOrder(order.getOrderId());
        }
    }

    /**
     * Finds the first chat entry in the stub state whose text matches exactly, and is true only if
     * that entry belongs to this order and has type 1. A later entry with the same text is never
     * looked at, and an empty chat gives false.
     */
    private boolean stubGot(String text) {
        JsonArray chat = server.state().getAsJsonArray("chat");
        for (JsonElement e : chat) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("message").getAsString().equals(text)) {
                return m.get("order_id").getAsInt() == order.getOrderId() && m.get("type").getAsInt() == 1;
            }
        }
        return false;
    }

    /** The text of the list's last row as laid out, null while the list is empty. */
    private String lastListed() {
        RecyclerView list = main.findViewById(R.id.messages);
        int last = list.getAdapter().getItemCount() - 1;
        if (last < 0) {
            return null;
        }
        // Exact 1000 by 2000 pixel specs and a matching layout make the list bind its rows off
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The holder is null when the last position was not laid out, and then this method returns
        // null, so an await keeps waiting.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(last);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.body)).getText().toString();
    }

    @Test
    public void closeGoesBackToTheRide() {
        main.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing pops back to the active ride screen.
        assertEquals(R.id.activeRideFragment, Navigation.findNavController(main, R.id.navHostFragment).getCurrentDestination().getId());
    }

    @Test
    public void theHeaderShowsTheOrderAndTheKeyboardOpens() {
        // The header's street is the pickup address in short form for the driver's city.
        assertEquals(order.getPickupAddress().formatShortAddress(AppState.INSTANCE.getDriverCity()),
                ((TextView) main.findViewById(R.id.street_name)).getText().toString());
        assertEquals(order.getUser().getFullName(), ((TextView) main.findViewById(R.id.client_name)).getText().toString());
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Over a navigation bar, the keyboard's inset lifts the content above the keyboard.
        ViewCompat.dispatchApplyWindowInsets(main.getWindow().getDecorView(), new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 600)).build());
        // The bottom margin equals the keyboard's 600 alone: the 48-pixel navigation bar is not
        // added to it, giving 600 and not 648.
        assertEquals(600, ((ViewGroup.MarginLayoutParams) main.findViewById(android.R.id.content).getLayoutParams()).bottomMargin);
    }

    @Test
    public void aTypedMessageSentWithTheKeyboardsActionReachesTheStubAndTheList() {
        EditText input = main.findViewById(R.id.input);
        input.setText("Sunt la intrarea principală");
        // The keyboard's search action sends the message, and the field is cleared at once, before
        // the stub has confirmed anything.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("", input.getText().toString());
        TestBackend.await(() -> stubGot("Sunt la intrarea principală"));
        TestBackend.await(() -> "Sunt la intrarea principală".equals(lastListed()));
    }

    @Test
    public void theLateQuickMessageReachesTheStubAndTheList() {
        // The quick message's text comes from the string resource, so the test holds in whatever
        // locale the resources resolve to.
        String late = main.getString(R.string.lateMessage);
        main.findViewById(R.id.btnLate).performClick();
        TestBackend.await(() -> stubGot(late));
        TestBackend.await(() -> late.equals(lastListed()));
    }
}
