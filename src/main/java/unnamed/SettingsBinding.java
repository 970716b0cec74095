/*
 * Connects the settings layout to typed fields so callers never look views up by ID. Either
 * inflate method builds the layout and hands its root to bind. bind then finds each required child
 * in a fixed order and passes all of them to the private constructor. If any child is absent, no
 * binding is made and bind throws with that child's resource name. The fields are final and
 * non-null, so a caller that holds a binding can use every view without checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import ro.ixnenia.android.startaxi.taximetrist.R;

/** The settings screen (layout settings): the option buttons with their bars, and the two switches with their labels. */
public final class SettingsBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnAuto1;

  @NonNull
  public final MaterialButton btnDay;

  @NonNull
  public final MaterialButton btnNight;

  @NonNull
  public final MaterialButton btnAuto2;

  @NonNull
  public final MaterialButton btnRo;

  @NonNull
  public final MaterialButton btnEng;

  @NonNull
  public final MaterialButton btn2d;

  @NonNull
  public final MaterialButton btn3d;

  @NonNull
  public final View dividerAuto;

  @NonNull
  public final View dividerDay;

  @NonNull
  public final View dividerNight;

  @NonNull
  public final View dividerAuto2;

  @NonNull
  public final View dividerRo;

  @NonNull
  public final View dividerEng;

  @NonNull
  public final View divider2D;

  @NonNull
  public final View divider3D;

  @NonNull
  public final SwitchMaterial btnLista;

  @NonNull
  public final SwitchMaterial btnBackground;

  @NonNull
  public final TextView list;

  @NonNull
  public final TextView status;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is what makes the
   * non-null fields hold.
   */
  private SettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnAuto1,
      @NonNull MaterialButton btnDay,
      @NonNull MaterialButton btnNight,
      @NonNull MaterialButton btnAuto2,
      @NonNull MaterialButton btnRo,
      @NonNull MaterialButton btnEng,
      @NonNull MaterialButton btn2d,
      @NonNull MaterialButton btn3d,
      @NonNull View dividerAuto,
      @NonNull View dividerDay,
      @NonNull View dividerNight,
      @NonNull View dividerAuto2,
      @NonNull View dividerRo,
      @NonNull View dividerEng,
      @NonNull View divider2D,
      @NonNull View divider3D,
      @NonNull SwitchMaterial btnLista,
      @NonNull SwitchMaterial btnBackground,
      @NonNull TextView list,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnAuto1 = btnAuto1;
    this.btnDay = btnDay;
    this.btnNight = btnNight;
    this.btnAuto2 = btnAuto2;
    this.btnRo = btnRo;
    this.btnEng = btnEng;
    this.btn2d = btn2d;
    this.btn3d = btn3d;
    this.dividerAuto = dividerAuto;
    this.dividerDay = dividerDay;
    this.dividerNight = dividerNight;
    this.dividerAuto2 = dividerAuto2;
    this.dividerRo = dividerRo;
    this.dividerEng = dividerEng;
    this.divider2D = divider2D;
    this.divider3D = divider3D;
    this.btnLista = btnLista;
    this.btnBackground = btnBackground;
    this.list = list;
    this.status = status;
  }

  /**
   * The returned type is ScrollView rather than View because bind casts the root to that type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the caller
   * must add it to a view tree itself.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and then added by hand when attachToParent is
    // true. A true attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so once the labelled block is left early it names
    // the first view that was not found.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. Only the first
    // absent view is reported, even if others are also absent.
    missingId: {
      // The lookup order decides which name appears in the error. For example, if btnDay and
      // status are both absent, the message names btnDay.
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnAuto1;
      MaterialButton btnAuto1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto1 == null) {
        break missingId;
      }

      id = R.id.btnDay;
      MaterialButton btnDay = ViewBindings.findChildViewById(rootView, id);
      if (btnDay == null) {
        break missingId;
      }

      id = R.id.btnNight;
      MaterialButton btnNight = ViewBindings.findChildViewById(rootView, id);
      if (btnNight == null) {
        break missingId;
      }

      id = R.id.btnAuto2;
      MaterialButton btnAuto2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto2 == null) {
        break missingId;
      }

      id = R.id.btnRo;
      MaterialButton btnRo = ViewBindings.findChildViewById(rootView, id);
      if (btnRo == null) {
        break missingId;
      }

      id = R.id.btnEng;
      MaterialButton btnEng = ViewBindings.findChildViewById(rootView, id);
      if (btnEng == null) {
        break missingId;
      }

      id = R.id.btn2d;
      MaterialButton btn2d = ViewBindings.findChildViewById(rootView, id);
      if (btn2d == null) {
        break missingId;
      }

      id = R.id.btn3d;
      MaterialButton btn3d = ViewBindings.findChildViewById(rootView, id);
      if (btn3d == null) {
        break missingId;
      }

      id = R.id.dividerAuto;
      View dividerAuto = ViewBindings.findChildViewById(rootView, id);
      if (dividerAuto == null) {
        break missingId;
      }

      id = R.id.dividerDay;
      View dividerDay = ViewBindings.findChildViewById(rootView, id);
      if (dividerDay == null) {
        break missingId;
      }

      id = R.id.dividerNight;
      View dividerNight = ViewBindings.findChildViewById(rootView, id);
      if (dividerNight == null) {
        break missingId;
      }

      id = R.id.dividerAuto2;
      View dividerAuto2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerAuto2 == null) {
        break missingId;
      }

      id = R.id.dividerRo;
      View dividerRo = ViewBindings.findChildViewById(rootView, id);
      if (dividerRo == null) {
        break missingId;
      }

      id = R.id.dividerEng;
      View dividerEng = ViewBindings.findChildViewById(rootView, id);
      if (dividerEng == null) {
        break missingId;
      }

      id = R.id.divider2D;
      View divider2D = ViewBindings.findChildViewById(rootView, id);
      if (divider2D == null) {
        break missingId;
      }

      id = R.id.divider3D;
      View divider3D = ViewBindings.findChildViewById(rootView, id);
      if (divider3D == null) {
        break missingId;
      }

      id = R.id.btnLista;
      SwitchMaterial btnLista = ViewBindings.findChildViewById(rootView, id);
      if (btnLista == null) {
        break missingId;
      }

      id = R.id.btnBackground;
      SwitchMaterial btnBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.list;
      TextView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is cast without a check, so a view that is not a ScrollView fails here with a
      // ClassCastException even when every child was found.
      return new SettingsBinding((ScrollView) rootView, btnBack, btnAuto1, btnDay, btnNight, btnAuto2, btnRo, btnEng, btn2d, btn3d, dividerAuto, dividerDay, dividerNight, dividerAuto2, dividerRo, dividerEng, divider2D, divider3D, btnLista, btnBackground, list, status);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the error message
    // shows the ID's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
