package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.maps.MapView;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the map of layout_map, which the map screens include. bind takes any view that
 * holds it, such as the fragment's view, and that view is the root.
 */
public final class LayoutMapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MapView map;

  private LayoutMapBinding(@NonNull View rootView, @NonNull MapView map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      return new LayoutMapBinding(rootView, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
