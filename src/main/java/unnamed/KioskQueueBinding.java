/*
 * Binds the views of kiosk_queue, the name label and the subscribe and unsubscribe buttons, and
 * keeps as root whatever view was given to bind. bind looks the three views up by id in that order
 * and throws a NullPointerException naming the resource of the first one not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class KioskQueueBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button subscribeBtn;

  @NonNull
  public final Button unsubscribeBtn;

  private KioskQueueBinding(@NonNull View rootView, @NonNull TextView name,
      @NonNull Button subscribeBtn, @NonNull Button unsubscribeBtn) {
    this.rootView = rootView;
    this.name = name;
    this.subscribeBtn = subscribeBtn;
    this.unsubscribeBtn = unsubscribeBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added to the parent, which becomes the root.
   */
  @NonNull
  public static KioskQueueBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null parent and no attach flag, inflate attaches the views to parent.
    inflater.inflate(R.layout.kiosk_queue, parent);
    // The lookups search all of parent's descendants, not only the views just added, so parent
    // should hold no other view with these ids.
    return bind(parent);
  }

  @NonNull
  public static KioskQueueBinding bind(@NonNull View rootView) {
    // Tracks the id currently sought so the exception can name it.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.subscribeBtn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }
      id = R.id.unsubscribeBtn;
      Button unsubscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeBtn == null) {
        break missingId;
      }
      return new KioskQueueBinding(rootView, name, subscribeBtn, unsubscribeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
