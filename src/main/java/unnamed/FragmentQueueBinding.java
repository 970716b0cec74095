/*
 * Wraps an inflated fragment_queue hierarchy, keeping its ConstraintLayout root and the two
 * children found by id. inflate creates the views and passes the root to bind. bind looks up order
 * first and then queues, and on the first id not found throws a NullPointerException naming that
 * id's resource.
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

/** View binding of fragment_queue: the booked order's panel and the zones' queues. */
public final class FragmentQueueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrderBidView order;

  @NonNull
  public final LifecycleRecyclerView queues;

  private FragmentQueueBinding(@NonNull ConstraintLayout rootView, @NonNull OrderBidView order,
      @NonNull LifecycleRecyclerView queues) {
    this.rootView = rootView;
    this.order = order;
    this.queues = queues;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not parent. With attachToParent
    // true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueueBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at the throw it holds the id that failed.
    int id;
    missingId: {
      id = R.id.order;
      OrderBidView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.queues;
      LifecycleRecyclerView queues = ViewBindings.findChildViewById(rootView, id);
      if (queues == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type fails here with a
      // ClassCastException.
      return new FragmentQueueBinding((ConstraintLayout) rootView, order, queues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
