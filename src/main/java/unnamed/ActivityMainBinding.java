/*
 * Wraps the drawer at the root of activity_main and the navigation view inside it. Both inflate
 * overloads inflate the layout unattached; when asked, the three-argument one adds the root to the
 * parent itself. bind then casts the root to DrawerLayout and looks up only navigationView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the activity_main layout: the drawer, its navigation view and the content
 * with the nav host. The logout button, the banner and bottomSheetLayout are found by id (MainActivity,
 * ServiceStateGate, NavigationMapFragment).
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as rootView, because the layout's root is the drawer itself.
   */
  @NonNull
  public final DrawerLayout mainDrawerLayout;

  @NonNull
  public final NavigationView navigationView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout mainDrawerLayout, @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.mainDrawerLayout = mainDrawerLayout;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent, which suits setContentView. The root's layout_
    // attributes are not turned into layout params until it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // bind then casts. If attachToParent is true but parent is null, addView below fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast, not looked up by id. A root that is not a DrawerLayout therefore fails
      // here with a ClassCastException rather than the missing-view exception.
      DrawerLayout mainDrawerLayout = (DrawerLayout) rootView;

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, mainDrawerLayout, navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
