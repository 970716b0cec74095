/*
 * Wraps one inflated order_overlay_item row whose root view is itself an OrderDetailsView, so the
 * binding holds no child views. inflate builds the row and hands it to bind, which casts the root;
 * getRoot then returns that typed view to the caller.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderDetailsView;

/**
 * View binding for one row of the order overlay: the row is an OrderDetailsView.
 */
public final class OrderOverlayItemBinding implements ViewBinding {
  @NonNull
  private final OrderDetailsView rootView;

  private OrderOverlayItemBinding(@NonNull OrderDetailsView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public OrderDetailsView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderOverlayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the returned view is the row and not parent. Attaching is left
    // to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_overlay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderOverlayItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not an OrderDetailsView makes this cast throw ClassCastException.
    return new OrderOverlayItemBinding((OrderDetailsView) rootView);
  }
}
