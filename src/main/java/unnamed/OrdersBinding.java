/*
 * Holds typed references to the order bid view, the two recycler lists and the package-expired
 * view of the orders layout, whose root must be a ConstraintLayout. inflate creates the layout
 * detached, optionally adds it to a parent, and hands the new root to bind. bind finds each child
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.views.LifecycleRecyclerView;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderBidView;
import ro.ixnenia.android.startaxi.taximetrist.views.PackageExpiredView;

public final class OrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrderBidView orderBid;

  @NonNull
  public final LifecycleRecyclerView orders;

  @NonNull
  public final PackageExpiredView packageExpired;

  @NonNull
  public final LifecycleRecyclerView queues;

  private OrdersBinding(@NonNull ConstraintLayout rootView, @NonNull OrderBidView orderBid,
      @NonNull LifecycleRecyclerView orders, @NonNull PackageExpiredView packageExpired,
      @NonNull LifecycleRecyclerView queues) {
    this.rootView = rootView;
    this.orderBid = orderBid;
    this.orders = orders;
    this.packageExpired = packageExpired;
    this.queues = queues;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is still used for layout parameters,
    // and attachment is done explicitly below.
    View root = inflater.inflate(R.layout.orders, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdersBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error below can report whichever one broke out of
    // the block.
    int id;
    missingId: {
      id = R.id.orderBid;
      OrderBidView orderBid = ViewBindings.findChildViewById(rootView, id);
      if (orderBid == null) {
        break missingId;
      }

      id = R.id.orders;
      LifecycleRecyclerView orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.packageExpired;
      PackageExpiredView packageExpired = ViewBindings.findChildViewById(rootView, id);
      if (packageExpired == null) {
        break missingId;
      }

      id = R.id.queues;
      LifecycleRecyclerView queues = ViewBindings.findChildViewById(rootView, id);
      if (queues == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new OrdersBinding((ConstraintLayout) rootView, orderBid, orders, packageExpired,
          queues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
