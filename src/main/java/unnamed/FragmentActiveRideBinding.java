/*
 * Gives typed access to fragment_active_ride's four children: the ActiveRideView card, the
 * initializeNav view, the OrderBidView and the orders RecyclerView. Both inflate overloads end in
 * bind, which looks the children up in that order. bind returns a binding only when all four are
 * found, so no field of a built binding is null. Otherwise it stops at the first absent child and
 * throws with that child's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.views.ActiveRideView;
import ro.ixnenia.android.startaxi.taximetrist.views.OrderBidView;

/** Binding of fragment_active_ride: the ride card, the ride request list and the bid. */
public final class FragmentActiveRideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActiveRideView activeRide;

  /**
   * Typed as a plain View, so any kind of view with this ID satisfies bind; callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View initializeNav;

  @NonNull
  public final OrderBidView orderBid;

  @NonNull
  public final RecyclerView orders;

  private FragmentActiveRideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActiveRideView activeRide, @NonNull View initializeNav,
      @NonNull OrderBidView orderBid, @NonNull RecyclerView orders) {
    this.rootView = rootView;
    this.activeRide = activeRide;
    this.initializeNav = initializeNav;
    this.orderBid = orderBid;
    this.orders = orders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view without a parent and without attaching it.
   */
  @NonNull
  public static FragmentActiveRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout parameters here; the addView below does the attaching, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_active_ride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be the layout's ConstraintLayout. The exception names the first missing view.
   */
  @NonNull
  public static FragmentActiveRideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it on the failing ID; for example, a
      // layout without orderBid stops on the third step.
      id = R.id.activeRide;
      ActiveRideView activeRide = ViewBindings.findChildViewById(rootView, id);
      if (activeRide == null) {
        break missingId;
      }

      id = R.id.initializeNav;
      View initializeNav = ViewBindings.findChildViewById(rootView, id);
      if (initializeNav == null) {
        break missingId;
      }

      id = R.id.orderBid;
      OrderBidView orderBid = ViewBindings.findChildViewById(rootView, id);
      if (orderBid == null) {
        break missingId;
      }

      id = R.id.orders;
      RecyclerView orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      // A custom view under orderBid or activeRide that is not of the declared type fails earlier,
      // with ClassCastException at its lookup rather than here.
      return new FragmentActiveRideBinding((ConstraintLayout) rootView, activeRide, initializeNav,
          orderBid, orders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the int ID into a name such as package:id/orders for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
