/*
 * Holds typed references to the drawer header's driver id text, driver name text and profile
 * picture, found once by bind. bind looks each child up by id in turn, stops at the first one
 * absent and throws a NullPointerException naming that id. The root is cast to LinearLayout, so a
 * header with another root type fails in bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for nav_header_main, the drawer header. MainActivity binds the header view that
 * NavigationView inflated.
 */
public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverId;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final ImageView profilePic;

  /**
   * Private: instances come only from bind, which has checked every view first.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView driverId,
      @NonNull TextView driverName, @NonNull ImageView profilePic) {
    this.rootView = rootView;
    this.driverId = driverId;
    this.driverName = driverName;
    this.profilePic = profilePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.driverId;
      TextView driverId = ViewBindings.findChildViewById(rootView, id);
      if (driverId == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      return new NavHeaderMainBinding((LinearLayout) rootView, driverId, driverName, profilePic);
    }
    // getResourceName turns the numeric id into its resource name, so the message says which
    // layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
