/*
 * Finds the two buttons of the package_expired layout inside a host view and keeps them, with that
 * host as root. inflate adds the layout's views into parent and then binds against parent. bind
 * looks each button up by id and throws, naming the id, at the first one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the package_expired merge layout, inflated into a PackageExpiredView. The root
 * is that view.
 */
public final class PackageExpiredBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton infoBtn;

  @NonNull
  public final MaterialButton paymentBtn;

  private PackageExpiredBinding(@NonNull View rootView, @NonNull MaterialButton infoBtn,
      @NonNull MaterialButton paymentBtn) {
    this.rootView = rootView;
    this.infoBtn = infoBtn;
    this.paymentBtn = paymentBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added straight to parent, which becomes the root.
   */
  @NonNull
  public static PackageExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The merged views need a parent to live in, and bind uses that parent as its root, so a null
    // one is refused up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, as a merge layout requires; its return value is
    // parent itself, so it is not kept.
    inflater.inflate(R.layout.package_expired, parent);
    return bind(parent);
  }

  @NonNull
  public static PackageExpiredBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block breaks out to the throw below at the first lookup that returns null. id
    // still holds that lookup's id, so the message names the view that was absent.
    missingId: {
      id = R.id.infoBtn;
      MaterialButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.paymentBtn;
      MaterialButton paymentBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentBtn == null) {
        break missingId;
      }

      return new PackageExpiredBinding(rootView, infoBtn, paymentBtn);
    }
    // getResourceName turns the numeric id into its package:type/name text for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
