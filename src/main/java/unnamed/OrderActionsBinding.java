/*
 * Holds typed references to the views of the order_actions layout so callers avoid repeated
 * lookups. bind looks up each required child by resource id in a fixed order and builds the
 * holder, or throws a NullPointerException naming the first id it could not find. inflate adds the
 * layout's views into a supplied parent and then binds that parent, so the parent itself becomes
 * the root returned by getRoot. Every field is final and set once in the private constructor,
 * which only bind calls.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderDetailsView;

public final class OrderActionsBinding implements ViewBinding {
  /**
   * Either the view passed to bind directly or, via inflate, the parent that received the inflated
   * layout; it is not necessarily the layout's own top element.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btn0;

  @NonNull
  public final MaterialButton btn1;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final MaterialButton moreBtn0;

  @NonNull
  public final MaterialButton moreBtn1;

  @NonNull
  public final MaterialButton moreBtn2;

  @NonNull
  public final MaterialButton moreBtn3;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final OrderDetailsView orderDetails;

  @NonNull
  public final TextView orderExpired;

  private OrderActionsBinding(@NonNull View rootView, @NonNull MaterialButton btn0,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnMore, @NonNull LinearLayout buttonsLayout,
      @NonNull MaterialButton moreBtn0, @NonNull MaterialButton moreBtn1,
      @NonNull MaterialButton moreBtn2, @NonNull MaterialButton moreBtn3,
      @NonNull LinearLayout moreLayout, @NonNull OrderDetailsView orderDetails,
      @NonNull TextView orderExpired) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btnCancel = btnCancel;
    this.btnMore = btnMore;
    this.buttonsLayout = buttonsLayout;
    this.moreBtn0 = moreBtn0;
    this.moreBtn1 = moreBtn1;
    this.moreBtn2 = moreBtn2;
    this.moreBtn3 = moreBtn3;
    this.moreLayout = moreLayout;
    this.orderDetails = orderDetails;
    this.orderExpired = orderExpired;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderActionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated views are placed into it and it is then bound as
    // the root; a null parent fails at once with the argument name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, which is why the lookups in bind can
    // then be searched from parent.
    inflater.inflate(R.layout.order_actions, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderActionsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the id whose
    // lookup returned null.
    int id;
    missingId: {
      // Ids are checked in this order and the first miss wins: for example, if btn0 is found but
      // btn1 is absent, the message names btn1 even if later views are missing too.
      id = R.id.btn0;
      MaterialButton btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      MaterialButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnMore;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.moreBtn0;
      MaterialButton moreBtn0 = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn0 == null) {
        break missingId;
      }

      id = R.id.moreBtn1;
      MaterialButton moreBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn1 == null) {
        break missingId;
      }

      id = R.id.moreBtn2;
      MaterialButton moreBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn2 == null) {
        break missingId;
      }

      id = R.id.moreBtn3;
      MaterialButton moreBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn3 == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.orderDetails;
      OrderDetailsView orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.orderExpired;
      TextView orderExpired = ViewBindings.findChildViewById(rootView, id);
      if (orderExpired == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new OrderActionsBinding(rootView, btn0, btn1, btnCancel, btnMore, buttonsLayout,
          moreBtn0, moreBtn1, moreBtn2, moreBtn3, moreLayout, orderDetails, orderExpired);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the failing view
    // can be identified from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
