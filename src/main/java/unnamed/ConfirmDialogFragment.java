/*
 * Shows the confirmation dialog and reports the chosen button to optional callbacks. The binding
 * exists only between onCreateView, which inflates it, and onDestroyView, which clears it;
 * onViewCreated fills in the texts and wires the buttons within that span. onStart dims the
 * background, while onResume and updateLayout size and place the window. Callbacks live only in
 * fields set by the two setters, so an instance the system recreates has none and its buttons just
 * dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * Dialog with a fixed title and message and two buttons. Each button runs its callback, if one was
 * set, and then calls dismiss.
 */
public final class ConfirmDialogFragment extends BaseDialog {
   public static final ConfirmDialogFragment.Companion companion = new ConfirmDialogFragment.Companion(null);
   /**
    * Non-null only while the view exists; read it through requireBinding.
    */
   private DialogConfirmBinding binding;
   private Function0<Unit> onConfirm;
   private Function0<Unit> onDeny;

   public ConfirmDialogFragment() {
      super();
      // Back presses and outside touches do not dismiss the dialog; the two buttons do.
      this.setCancelable(false);
   }

   /**
    * Throws NullPointerException when called before onCreateView or after onDestroyView.
    */
   private final DialogConfirmBinding requireBinding() {
      DialogConfirmBinding current = this.binding;
      Intrinsics.checkNotNull(current);
      return current;
   }

   /**
    * The callback is optional. dismiss runs after it either way, so the dialog's own follow-up does not
    * depend on a listener being set.
    */
   private static final void onConfirmClicked(ConfirmDialogFragment fragment, View view) {
      Function0<Unit> callback = fragment.onConfirm;
      if (callback != null) {
         callback.invoke();
      }

      fragment.dismiss();
   }

   /**
    * Mirrors onConfirmClicked with the deny callback: it runs the callback if one is set, then
    * dismisses.
    */
   private static final void onDenyClicked(ConfirmDialogFragment fragment, View view) {
      Function0<Unit> callback = fragment.onDeny;
      if (callback != null) {
         callback.invoke();
      }

      fragment.dismiss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToParent is false because the dialog fragment adds the returned root itself.
      this.binding = DialogConfirmBinding.inflate(inflater, container, false);
      LinearLayout root = this.requireBinding().getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the reference keeps the fragment from holding views after they are destroyed.
      this.binding = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setGravity(17);
         }
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.8F;
            // The attributes are written back with setAttributes so the new dim amount reaches the
            // window.
            window.setAttributes(attributes);
            window.addFlags(2);
         }
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      DialogConfirmBinding binding = this.requireBinding();
      binding.title.setText(this.getString(R.string.confirmTitle));
      binding.message.setText(this.getString(R.string.confirmMessage));
      final ConfirmDialogFragment fragment = this;
      // Both lambdas capture this fragment and read the callback fields at click time, so
      // listeners set after the view was created still take effect.
      binding.btnConfirm.setOnClickListener(clicked -> onConfirmClicked(fragment, clicked));
      binding.btnCancel.setOnClickListener(clicked -> onDenyClicked(fragment, clicked));
   }

   @Override
   protected void updateLayout() {
      // The width fraction is 0.9 when orientation equals 2 and 1.0 otherwise. For example, a
      // screen width of 1000 gives a window width of 900 or 1000.
      float screenWidthPercentage = this.getResources().getConfiguration().orientation == 2 ? 0.9F : 1.0F;
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout((int)(this.getScreenWidth() * screenWidthPercentage), -2);
            window.setGravity(17);
         }
      }

   }

   /**
    * Replaces any earlier confirm callback; the parameter check rejects null.
    */
   public final void setOnConfirmListener(Function0<Unit> callback) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.onConfirm = callback;
   }

   public final void setOnDenyListener(Function0<Unit> callback) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.onDeny = callback;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Each call returns a new dialog with no callbacks set.
       */
      public final ConfirmDialogFragment create() {
         return new ConfirmDialogFragment();
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
