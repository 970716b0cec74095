/*
 * Holds the back button, icon, search field, no-results text and results list of the place_search
 * layout, whose root is a LinearLayout. Either inflate overload builds the layout and passes it to
 * bind. bind looks up the five views in a fixed order and returns a binding only when all five are
 * found. Otherwise it throws, naming the first id that was absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * View binding for the place_search layout. The toolbar and its navigation_button are found by
 * id in PlaceSearchActivity.
 */
public final class PlaceSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SearchView input;

  @NonNull
  public final TextView noResultsMessage;

  @NonNull
  public final RecyclerView results;

  private PlaceSearchBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull ImageView icon, @NonNull SearchView input, @NonNull TextView noResultsMessage,
      @NonNull RecyclerView results) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.icon = icon;
    this.input = input;
    this.noResultsMessage = noResultsMessage;
    this.results = results;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's XML layout parameters are not resolved against any
    // parent. The caller must add the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Passing true to inflate would return parent
    // instead of the LinearLayout that bind needs, so attaching is done by addView, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.place_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a null breaks out of the block, id is the one
    // reported. Views after the first missing one are never checked.
    missingId: {
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input;
      SearchView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.noResultsMessage;
      TextView noResultsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noResultsMessage == null) {
        break missingId;
      }

      id = R.id.results;
      RecyclerView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      // The cast relies on the layout's top view being a LinearLayout; any other root type throws
      // ClassCastException.
      return new PlaceSearchBinding((LinearLayout) rootView, btnBack, icon, input, noResultsMessage,
          results);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
