/*
 * Binds the ride_item row, a LinearLayout holding the address, distance and destination1 texts,
 * the accept button and the image views for corporatePayment, icDestination1, optAc, optLuggage
 * and optVignette. inflate creates the row and then bind finds all nine child views by id in a
 * fixed order. bind throws, naming the id, when one is missing, so a binding never exists with
 * part of its views absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for one ride request row of RideRequestAdapter.
 */
public final class RideItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final ImageView corporatePayment;

  @NonNull
  public final TextView destination1;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView icDestination1;

  @NonNull
  public final ImageView optAc;

  @NonNull
  public final ImageView optLuggage;

  @NonNull
  public final ImageView optVignette;

  /**
   * Private, so instances come only from bind after all nine lookups succeeded; no field can hold
   * null.
   */
  private RideItemBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull MaterialButton btnAccept, @NonNull ImageView corporatePayment,
      @NonNull TextView destination1, @NonNull TextView distance, @NonNull ImageView icDestination1,
      @NonNull ImageView optAc, @NonNull ImageView optLuggage, @NonNull ImageView optVignette) {
    this.rootView = rootView;
    this.address = address;
    this.btnAccept = btnAccept;
    this.corporatePayment = corporatePayment;
    this.destination1 = destination1;
    this.distance = distance;
    this.icDestination1 = icDestination1;
    this.optAc = optAc;
    this.optLuggage = optLuggage;
    this.optVignette = optVignette;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the row's layout parameters are built for it. Attaching here would
    // make inflate return parent instead of the row, and bind needs the row as root.
    View root = inflater.inflate(R.layout.ride_item, parent, false);
    // A RecyclerView adapter passes false, since the list attaches rows itself; true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run one after another inside this block. A null jumps past the return with id
    // holding the failing lookup's id, and the views after it are not searched.
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, so nested views
      // are found too.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.corporatePayment;
      ImageView corporatePayment = ViewBindings.findChildViewById(rootView, id);
      if (corporatePayment == null) {
        break missingId;
      }

      id = R.id.destination1;
      TextView destination1 = ViewBindings.findChildViewById(rootView, id);
      if (destination1 == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.icDestination1;
      ImageView icDestination1 = ViewBindings.findChildViewById(rootView, id);
      if (icDestination1 == null) {
        break missingId;
      }

      id = R.id.optAc;
      ImageView optAc = ViewBindings.findChildViewById(rootView, id);
      if (optAc == null) {
        break missingId;
      }

      id = R.id.optLuggage;
      ImageView optLuggage = ViewBindings.findChildViewById(rootView, id);
      if (optLuggage == null) {
        break missingId;
      }

      id = R.id.optVignette;
      ImageView optVignette = ViewBindings.findChildViewById(rootView, id);
      if (optVignette == null) {
        break missingId;
      }

      // The cast relies on the row's top view being a LinearLayout; any other root type throws
      // ClassCastException.
      return new RideItemBinding((LinearLayout) rootView, address, btnAccept, corporatePayment,
          destination1, distance, icDestination1, optAc, optLuggage, optVignette);
    }
    // The numeric id is turned into its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
