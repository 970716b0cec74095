/*
 * Gathers four floating action buttons from a hierarchy that is already inflated. bind finds
 * btnDelete, btnOrderMessage, btnTrackLocation and btnWaze by id in that order and keeps them with
 * the given root in final fields. It throws a NullPointerException naming the resource of the
 * first id not found.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the buttons of layout_map_actions, which the map screens include. bind takes
 * any view that holds them, such as the fragment's view, and that view is the root.
 */
public final class LayoutMapActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton btnDelete;

  @NonNull
  public final FloatingActionButton btnOrderMessage;

  /**
   * Unlike the other three, this one is an extended button, which can show a label beside its
   * icon.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnTrackLocation;

  @NonNull
  public final FloatingActionButton btnWaze;

  private LayoutMapActionsBinding(@NonNull View rootView, @NonNull FloatingActionButton btnDelete,
      @NonNull FloatingActionButton btnOrderMessage,
      @NonNull ExtendedFloatingActionButton btnTrackLocation,
      @NonNull FloatingActionButton btnWaze) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnOrderMessage = btnOrderMessage;
    this.btnTrackLocation = btnTrackLocation;
    this.btnWaze = btnWaze;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapActionsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it identifies the view that was absent.
    int id;
    missingId: {
      id = R.id.btnDelete;
      FloatingActionButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnOrderMessage;
      FloatingActionButton btnOrderMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderMessage == null) {
        break missingId;
      }

      id = R.id.btnTrackLocation;
      ExtendedFloatingActionButton btnTrackLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackLocation == null) {
        break missingId;
      }

      id = R.id.btnWaze;
      FloatingActionButton btnWaze = ViewBindings.findChildViewById(rootView, id);
      if (btnWaze == null) {
        break missingId;
      }

      // Only reached when all four buttons were found; rootView is stored as given, without a
      // cast.
      return new LayoutMapActionsBinding(rootView, btnDelete, btnOrderMessage, btnTrackLocation,
          btnWaze);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
