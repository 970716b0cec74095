/*
 * Wraps an inflated fragment_not_available hierarchy. inflate builds the views and hands the root
 * to bind, which finds the three child views by id and keeps them with the root in final fields.
 * bind checks the ids in a fixed order, stops at the first one it cannot find, and throws a
 * NullPointerException naming that id's resource. The root must be a ConstraintLayout, since bind
 * casts it.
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
import ro.ixnenia.android.startaxi.taximetrist.views.PackageExpiredView;

/**
 * View binding of fragment_not_available: the route card's holder, the package-expired bar and the
 * zones' queues.
 */
public final class FragmentNotAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View startNav;

  @NonNull
  public final PackageExpiredView packageExpired;

  @NonNull
  public final LifecycleRecyclerView queues;

  private FragmentNotAvailableBinding(@NonNull ConstraintLayout rootView, @NonNull View startNav,
      @NonNull PackageExpiredView packageExpired, @NonNull LifecycleRecyclerView queues) {
    this.rootView = rootView;
    this.startNav = startNav;
    this.packageExpired = packageExpired;
    this.queues = queues;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent. When
    // parent is given it still supplies the layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_not_available, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotAvailableBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.startNav;
      View startNav = ViewBindings.findChildViewById(rootView, id);
      if (startNav == null) {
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

      // Reached only when all three lookups succeed; any failure breaks out of the labeled block
      // to the throw.
      return new FragmentNotAvailableBinding((ConstraintLayout) rootView, startNav, packageExpired,
          queues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
