/*
 * Collects the menu icon, the option and status buttons, and the search toolbar from an already
 * inflated hierarchy. bind looks the four up by id in that order and keeps them with the given
 * root. The first id not found ends the lookup and is reported by resource name in a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the views of layout_navigation_panel, which the map screens include. bind takes
 * any view that holds them, such as the fragment's view, and that view is the root.
 */
public final class LayoutNavigationPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final MaterialButton btnOption;

  @NonNull
  public final MaterialButton btnStatus;

  @NonNull
  public final LinearLayout searchToolbar;

  private LayoutNavigationPanelBinding(@NonNull View rootView, @NonNull ImageView btnMenu,
      @NonNull MaterialButton btnOption, @NonNull MaterialButton btnStatus,
      @NonNull LinearLayout searchToolbar) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.btnOption = btnOption;
    this.btnStatus = btnStatus;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationPanelBinding bind(@NonNull View rootView) {
    // Holds the id being sought, so a break leaves it naming the missing view.
    int id;
    missingId: {
      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnOption;
      MaterialButton btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      id = R.id.btnStatus;
      MaterialButton btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.searchToolbar;
      LinearLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; rootView is kept without a cast, so any View
      // type can be the root.
      return new LayoutNavigationPanelBinding(rootView, btnMenu, btnOption, btnStatus,
          searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
