/*
 * View binding for a street list row. inflate loads the street_item layout, and bind looks up its
 * five required child views by ID and returns a binding that exposes them as fields with the
 * ConstraintLayout as root. bind stops at the first missing view and throws a NullPointerException
 * naming that view's resource, so a layout lacking any of them fails at bind time rather than when
 * a field is used.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class StreetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chatIcon;

  @NonNull
  public final AppCompatTextView clientName;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView icMasked;

  @NonNull
  public final AppCompatTextView streetName;

  /**
   * Private so instances come only from bind, which ensures every field is non-null.
   */
  private StreetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView chatIcon, @NonNull AppCompatTextView clientName,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView icMasked,
      @NonNull AppCompatTextView streetName) {
    this.rootView = rootView;
    this.chatIcon = chatIcon;
    this.clientName = clientName;
    this.close = close;
    this.icMasked = icMasked;
    this.streetName = streetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the XML root are not generated
    // for the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view separately, so the returned binding always wraps the row
    // rather than the parent; passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.street_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreetItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one error path, with id left holding the ID
    // that was not found.
    missingId: {
      id = R.id.chat_icon;
      AppCompatImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.client_name;
      AppCompatTextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.ic_masked;
      AppCompatImageView icMasked = ViewBindings.findChildViewById(rootView, id);
      if (icMasked == null) {
        break missingId;
      }

      id = R.id.street_name;
      AppCompatTextView streetName = ViewBindings.findChildViewById(rootView, id);
      if (streetName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new StreetItemBinding((ConstraintLayout) rootView, chatIcon, clientName, close,
          icMasked, streetName);
    }
    // If close is missing, for example, the message ends with its full resource name in the form
    // package:id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
