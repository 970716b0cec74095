/*
 * Binds one chat_message_item row: the LinearLayout root, the bubble, and the body and time texts.
 * inflate builds the row unattached and adds it to parent only when asked. bind requires body,
 * bubble and time, in that order, and throws with the resource name of the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

/** The binding of chat_message_item: one message's bubble with its text and time. */
public final class ChatMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  /**
   * ChatMessagesAdapter casts this view's layout params to LinearLayout.LayoutParams, so in the
   * layout the bubble must sit directly in a LinearLayout.
   */
  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final TextView time;

  private ChatMessageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull LinearLayout bubble, @NonNull TextView time) {
    this.rootView = rootView;
    this.body = body;
    this.bubble = bubble;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives the row layout params from its parent without adding it.
    // ChatMessagesAdapter passes false because the RecyclerView adds rows itself.
    View root = inflater.inflate(R.layout.chat_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bubble;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast assumes the row's root is a
      // LinearLayout.
      return new ChatMessageItemBinding((LinearLayout) rootView, body, bubble, time);
    }
    // The id that failed last is named in its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
