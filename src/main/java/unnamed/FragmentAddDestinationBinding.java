/*
 * Binds fragment_add_destination, which holds the current address text, the list of destination
 * addresses, and the add-stop, back and done buttons. Both inflate overloads send the root to
 * bind. bind looks up the five children in field order and builds the binding only when all of
 * them are present. Otherwise it stops at the first missing child and throws with that child's
 * resource name, so a binding never has a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class FragmentAddDestinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addStop;

  /**
   * The RecyclerView that holds the destination addresses; the binding only finds it, and adapter
   * and layout manager must be set elsewhere.
   */
  @NonNull
  public final RecyclerView addresses;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView currentAddress;

  private FragmentAddDestinationBinding(@NonNull LinearLayout rootView, @NonNull Button addStop,
      @NonNull RecyclerView addresses, @NonNull Button btnBack, @NonNull Button btnDone,
      @NonNull TextView currentAddress) {
    this.rootView = rootView;
    this.addStop = addStop;
    this.addresses = addresses;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.currentAddress = currentAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view without a parent and without attaching it.
   */
  @NonNull
  public static FragmentAddDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters during inflation; a true attachToParent with a null
    // parent fails at the addView below.
    View root = inflater.inflate(R.layout.fragment_add_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root of fragment_add_destination must be a LinearLayout.
   */
  @NonNull
  public static FragmentAddDestinationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so the exception names the first child that is
    // missing.
    missingId: {
      // The lookups run in the same order as the fields. A layout without btnBack, for example,
      // finds addStop and addresses and then breaks on the third step.
      id = R.id.addStop;
      Button addStop = ViewBindings.findChildViewById(rootView, id);
      if (addStop == null) {
        break missingId;
      }

      id = R.id.addresses;
      RecyclerView addresses = ViewBindings.findChildViewById(rootView, id);
      if (addresses == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.currentAddress;
      TextView currentAddress = ViewBindings.findChildViewById(rootView, id);
      if (currentAddress == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentAddDestinationBinding((LinearLayout) rootView, addStop, addresses,
          btnBack, btnDone, currentAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message carries the readable resource
    // name of the missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
