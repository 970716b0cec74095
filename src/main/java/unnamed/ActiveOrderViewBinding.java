/*
 * Holds typed references to the fourteen views of active_order_view, found under whatever root is
 * passed in. inflate merges the layout's children into the given parent and then binds that
 * parent. bind looks up each id in turn and stops at the first one it cannot find, throwing an
 * exception that names that id. Because the root is the parent the layout was merged into,
 * getRoot() returns that parent, not a view created by the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ncorti.slidetoact.SlideToActView;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * The binding of active_order_view, a merge layout: it is inflated into the ActiveOrderView that
 * passes itself as the parent, which is then the root.
 */
public final class ActiveOrderViewBinding implements ViewBinding {
  /**
   * This is the view the children were searched under. When inflate built the binding, it is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final AppCompatImageView cardPayment;

  @NonNull
  public final FloatingActionButton chatBtn;

  @NonNull
  public final TextView clientMessage;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final AppCompatImageView corporatePayment;

  @NonNull
  public final TextView distance;

  @NonNull
  public final LinearLayout iconsLayout;

  @NonNull
  public final TextView min;

  @NonNull
  public final AppCompatImageView optAc;

  @NonNull
  public final AppCompatImageView optLuggage;

  @NonNull
  public final AppCompatImageView optVignette;

  @NonNull
  public final SlideToActView pickedClientBtn;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private ActiveOrderViewBinding(@NonNull View rootView, @NonNull TextView address,
      @NonNull MaterialButton cancelButton, @NonNull AppCompatImageView cardPayment,
      @NonNull FloatingActionButton chatBtn, @NonNull TextView clientMessage,
      @NonNull TextView clientName, @NonNull AppCompatImageView corporatePayment,
      @NonNull TextView distance, @NonNull LinearLayout iconsLayout, @NonNull TextView min,
      @NonNull AppCompatImageView optAc, @NonNull AppCompatImageView optLuggage,
      @NonNull AppCompatImageView optVignette, @NonNull SlideToActView pickedClientBtn) {
    this.rootView = rootView;
    this.address = address;
    this.cancelButton = cancelButton;
    this.cardPayment = cardPayment;
    this.chatBtn = chatBtn;
    this.clientMessage = clientMessage;
    this.clientName = clientName;
    this.corporatePayment = corporatePayment;
    this.distance = distance;
    this.iconsLayout = iconsLayout;
    this.min = min;
    this.optAc = optAc;
    this.optLuggage = optLuggage;
    this.optVignette = optVignette;
    this.pickedClientBtn = pickedClientBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A merge layout needs its parent, which it is added to. */
  @NonNull
  public static ActiveOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the layout to parent. A merge layout can only be inflated
    // this way, so, unlike the other bindings, there is no attachToParent choice.
    inflater.inflate(R.layout.active_order_view, parent);
    // Binding the parent finds the merged children among its descendants. The parent must
    // therefore already hold them, which the line above ensures.
    return bind(parent);
  }

  @NonNull
  public static ActiveOrderViewBinding bind(@NonNull View rootView) {
    // Holds the id being checked at each step, so the code after the block can name the view that
    // was missing.
    int id;
    // Each null lookup breaks out of this labelled block. Success returns from inside it, so
    // falling out of the block always means a view was absent and leads to the throw.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cardPayment;
      AppCompatImageView cardPayment = ViewBindings.findChildViewById(rootView, id);
      if (cardPayment == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      FloatingActionButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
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
      AppCompatImageView corporatePayment = ViewBindings.findChildViewById(rootView, id);
      if (corporatePayment == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.iconsLayout;
      LinearLayout iconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconsLayout == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.optAc;
      AppCompatImageView optAc = ViewBindings.findChildViewById(rootView, id);
      if (optAc == null) {
        break missingId;
      }

      id = R.id.optLuggage;
      AppCompatImageView optLuggage = ViewBindings.findChildViewById(rootView, id);
      if (optLuggage == null) {
        break missingId;
      }

      id = R.id.optVignette;
      AppCompatImageView optVignette = ViewBindings.findChildViewById(rootView, id);
      if (optVignette == null) {
        break missingId;
      }

      id = R.id.pickedClientBtn;
      SlideToActView pickedClientBtn = ViewBindings.findChildViewById(rootView, id);
      if (pickedClientBtn == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new ActiveOrderViewBinding(rootView, address, cancelButton, cardPayment, chatBtn,
          clientMessage, clientName, corporatePayment, distance, iconsLayout, min, optAc,
          optLuggage, optVignette, pickedClientBtn);
    }
    // getResourceName gives the full package:id/name form. For example, if the first lookup fails,
    // the message ends in :id/address.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no handling. A layout that lacks one of these ids
    // fails here, when it is bound, rather than later when the view is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
