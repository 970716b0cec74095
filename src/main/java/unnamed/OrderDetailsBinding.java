/*
 * Typed references to the order details text and icon views, found by id under one root view.
 * inflate adds the merge layout's children straight to the given parent and then binds with that
 * parent as the root, so the parent must already be the view that holds them. bind looks up twelve
 * children in a fixed order and fails on the first one absent, throwing a NullPointerException
 * that names its id. No view is created by bind itself; it only finds views that already exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the order_details merge layout, inflated into an OrderDetailsView. The root is
 * that view.
 */
public final class OrderDetailsBinding implements ViewBinding {
  /**
   * A plain View rather than a layout type: a merge layout has no root of its own, so the root is
   * whatever parent or view was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView cardPayment;

  @NonNull
  public final TextView clientMessage;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final ImageView corporatePayment;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView icDestination;

  @NonNull
  public final ImageView icMsg;

  @NonNull
  public final ImageView optAc;

  @NonNull
  public final ImageView optLuggage;

  @NonNull
  public final ImageView optVignette;

  /**
   * Private: instances come only from bind, directly or through inflate, and bind passes a view
   * for every field.
   */
  private OrderDetailsBinding(@NonNull View rootView, @NonNull TextView address,
      @NonNull ImageView cardPayment, @NonNull TextView clientMessage, @NonNull TextView clientName,
      @NonNull ImageView corporatePayment, @NonNull TextView destination,
      @NonNull TextView distance, @NonNull ImageView icDestination, @NonNull ImageView icMsg,
      @NonNull ImageView optAc, @NonNull ImageView optLuggage, @NonNull ImageView optVignette) {
    this.rootView = rootView;
    this.address = address;
    this.cardPayment = cardPayment;
    this.clientMessage = clientMessage;
    this.clientName = clientName;
    this.corporatePayment = corporatePayment;
    this.destination = destination;
    this.distance = distance;
    this.icDestination = icDestination;
    this.icMsg = icMsg;
    this.optAc = optAc;
    this.optLuggage = optLuggage;
    this.optVignette = optVignette;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate, or the view given to bind.
    return rootView;
  }

  /**
   * The layout is a merge: its views are added straight to parent, which becomes the root.
   */
  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before anything is inflated; a merge
    // layout cannot be inflated without a parent to receive its views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate addView call
    // is needed.
    inflater.inflate(R.layout.order_details, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderDetailsBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so after a break it is the id whose view is
    // missing.
    int id;
    missingId: {
      // Lookups follow the field order, from address to optVignette; when several views are
      // missing, only the first one is reported.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.cardPayment;
      ImageView cardPayment = ViewBindings.findChildViewById(rootView, id);
      if (cardPayment == null) {
        break missingId;
      }

      id = R.id.clientMessage;
      TextView clientMessage = ViewBindings.findChildViewById(rootView, id);
      if (clientMessage == null) {
        break missingId;
      }

      id = R.id.clientName;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.corporatePayment;
      ImageView corporatePayment = ViewBindings.findChildViewById(rootView, id);
      if (corporatePayment == null) {
        break missingId;
      }

      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.icDestination;
      ImageView icDestination = ViewBindings.findChildViewById(rootView, id);
      if (icDestination == null) {
        break missingId;
      }

      id = R.id.icMsg;
      ImageView icMsg = ViewBindings.findChildViewById(rootView, id);
      if (icMsg == null) {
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

      // Reached only when all twelve lookups found a view.
      return new OrderDetailsBinding(rootView, address, cardPayment, clientMessage, clientName,
          corporatePayment, destination, distance, icDestination, icMsg, optAc, optLuggage,
          optVignette);
    }
    // getResourceName turns the numeric id into its resource name, so the message says which
    // layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
