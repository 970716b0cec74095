/*
 * Looks up the chat layout's quick-message buttons, send control, date text, message list and
 * input under a LinearLayout root. The included street_item header is bound as its own
 * StreetItemBinding. inflate creates the layout unattached and adds it to parent only when asked.
 * bind checks the ids in a fixed order and throws at the first one that is absent, naming it by
 * its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

/** The binding of chat: the header (street_item), the date, the messages, quick messages and input. */
public final class ChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLate;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final MaterialButton btnWhere;

  @NonNull
  public final TextView currentDateTimeTextView;

  /**
   * This field is a nested binding, not a view. The header's children are reached through it, and
   * its root is the included view.
   */
  @NonNull
  public final StreetItemBinding header;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView messages;

  private ChatBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnLate,
      @NonNull TextView btnSend, @NonNull MaterialButton btnWhere,
      @NonNull TextView currentDateTimeTextView, @NonNull StreetItemBinding header,
      @NonNull EditText input, @NonNull RecyclerView messages) {
    this.rootView = rootView;
    this.btnLate = btnLate;
    this.btnSend = btnSend;
    this.btnWhere = btnWhere;
    this.currentDateTimeTextView = currentDateTimeTextView;
    this.header = header;
    this.input = input;
    this.messages = messages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is created with no parent, so the root gets no layout params until something
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // Holds the id under test, so the throw after the block can report which view was missing.
    int id;
    // Every null lookup breaks out of this block to the throw. Success returns from inside, so
    // code after the block runs only on failure.
    missingId: {
      id = R.id.btnLate;
      MaterialButton btnLate = ViewBindings.findChildViewById(rootView, id);
      if (btnLate == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnWhere;
      MaterialButton btnWhere = ViewBindings.findChildViewById(rootView, id);
      if (btnWhere == null) {
        break missingId;
      }

      id = R.id.currentDateTimeTextView;
      TextView currentDateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTimeTextView == null) {
        break missingId;
      }

      // The header is the included street_item, found by the include's id.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from StreetItemBinding.bind propagates from this call directly and never
      // reaches the missing-view throw below.
      StreetItemBinding binding_header = StreetItemBinding.bind(header);

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      // Reached only when every lookup, including the header's, succeeded. The root is cast to
      // LinearLayout without a check.
      return new ChatBinding((LinearLayout) rootView, btnLate, btnSend, btnWhere,
          currentDateTimeTextView, binding_header, input, messages);
    }
    // getResourceName turns the failed id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
