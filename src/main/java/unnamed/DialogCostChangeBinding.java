/*
 * Binds the cost-entry layout: ten digit keys, backspace, close and positive buttons, the cost
 * text, and a clear key that some layouts leave out. bind checks the fourteen required views in a
 * fixed order (digits 0 to 9, then backspace, close, positive, cost) and stops at the first one
 * that is absent. Only after that does it look for the optional key. Every inflate path ends in
 * bind, so a binding either holds all required views or is never created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Binding of dialog_cost_change: DialogCostChange's keypad, the typed cost and its buttons.
 */
public final class DialogCostChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn0 through btn9 are the digit keys, each field named after its digit; bind requires all ten.
   */
  @NonNull
  public final Button btn0;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final Button btn4;

  @NonNull
  public final Button btn5;

  @NonNull
  public final Button btn6;

  @NonNull
  public final Button btn7;

  @NonNull
  public final Button btn8;

  @NonNull
  public final Button btn9;

  @NonNull
  public final Button btnBackspace;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnPositive;

  /**
   * The TextView that displays the cost, the last required view that bind checks.
   */
  @NonNull
  public final TextView cost;

  /** Optional: a layout without the clear key leaves it null. */
  @Nullable
  public final Button btnCancel;

  private DialogCostChangeBinding(@NonNull LinearLayout rootView, @NonNull Button btn0,
      @NonNull Button btn1, @NonNull Button btn2, @NonNull Button btn3, @NonNull Button btn4,
      @NonNull Button btn5, @NonNull Button btn6, @NonNull Button btn7, @NonNull Button btn8,
      @NonNull Button btn9, @NonNull Button btnBackspace, @NonNull Button btnClose,
      @NonNull Button btnPositive, @NonNull TextView cost, @Nullable Button btnCancel) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnBackspace = btnBackspace;
    this.btnClose = btnClose;
    this.btnPositive = btnPositive;
    this.cost = cost;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCostChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCostChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; parent only lends layout parameters, and attachToParent true
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_cost_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCostChangeBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last ID looked up, so the exception names the first missing child.
    missingId: {
      // Digits are checked first, from 0 up; for example, a layout missing btn4 finds btn0 to btn3
      // and then breaks with id naming btn4.
      id = R.id.btn0;
      Button btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      Button btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      Button btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      Button btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      Button btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      Button btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      Button btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnBackspace;
      Button btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // cost is the last required lookup, so reaching the line after it means all fourteen
      // required views exist.
      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      // This lookup does not set id and has no break. A missing clear key therefore never reaches
      // the exception and simply leaves btnCancel null.
      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);

      // The root cast needs dialog_cost_change's root to be a LinearLayout, otherwise
      // ClassCastException is thrown.
      return new DialogCostChangeBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4,
          btn5, btn6, btn7, btn8, btn9, btnBackspace, btnClose, btnPositive, cost, btnCancel);
    }
    // Reached only by a break, with id still holding the required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
