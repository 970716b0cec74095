/*
 * Gives typed access to fragment_active_order's two required children, the ActiveOrderView card
 * and the Arrived MaterialButton. Both inflate overloads end in bind, which finds the card first
 * and the button second, then builds the binding or throws and names the first one missing. The
 * constructor is private, so every instance comes from bind with both fields non-null.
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

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.views.ActiveOrderView;

/** The binding of fragment_active_order: the accepted order's card and the Arrived button. */
public final class FragmentActiveOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActiveOrderView activeOrder;

  @NonNull
  public final MaterialButton btnArrived;

  private FragmentActiveOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActiveOrderView activeOrder, @NonNull MaterialButton btnArrived) {
    this.rootView = rootView;
    this.activeOrder = activeOrder;
    this.btnArrived = btnArrived;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; with attachToParent
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_active_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The activeOrder child must be an ActiveOrderView, and btnArrived must be a MaterialButton;
      // a plain Button under that ID would fail the assignment with ClassCastException.
      id = R.id.activeOrder;
      ActiveOrderView activeOrder = ViewBindings.findChildViewById(rootView, id);
      if (activeOrder == null) {
        break missingId;
      }

      id = R.id.btnArrived;
      MaterialButton btnArrived = ViewBindings.findChildViewById(rootView, id);
      if (btnArrived == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast needs the layout's root to be a
      // ConstraintLayout.
      return new FragmentActiveOrderBinding((ConstraintLayout) rootView, activeOrder, btnArrived);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the lookup that failed; for example, a missing btnArrived gives its resource
    // name here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
