/*
 * Holds typed references to the views of a dest_place_item row. Both inflate overloads create the
 * layout and pass its root to bind, which finds each required child by ID and builds the binding,
 * or throws and names the first child it did not find. Because bind returns only after all four
 * lookups succeed, every public field of a binding it builds is non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class DestPlaceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final TextView dragHandle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  private DestPlaceItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnRemove,
      @NonNull TextView dragHandle, @NonNull TextView name, @NonNull TextView number) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.dragHandle = dragHandle;
    this.name = name;
    this.number = number;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DestPlaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DestPlaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout parameters without adding the view; the add
    // happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dest_place_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root of dest_place_item must be a LinearLayout.
   */
  @NonNull
  public static DestPlaceItemBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress. After a break it tells which child was absent;
    // for example, a row without dragHandle stops at the second step and the message names that
    // ID.
    int id;
    missingId: {
      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      TextView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The cast holds only while the root really is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DestPlaceItemBinding((LinearLayout) rootView, btnRemove, dragHandle, name, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int ID into a readable name such as package:id/number, and the
    // failure is reported as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
