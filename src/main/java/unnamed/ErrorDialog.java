package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A title, a message and up to two buttons. A button shows only once its setter was called; the
 * click hands the button to the callback, which dismisses the dialog itself when it should close.
 * Shown without any button, the dialog can be cancelled and closes by itself after 5 s, so it
 * never stays stuck on screen.
 */
public class ErrorDialog extends MessageDialog {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private String positiveText;
    private Function1<? super View, Unit> onPositive;
    private String negativeText;
    private Function1<? super View, Unit> onNegative;

    public static ErrorDialog newInstance(String title, String message) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    /** May be called before or after the dialog is shown. */
    public final void setPositiveButton(String text, Function1<? super View, Unit> onClick) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.positiveText = text;
        this.onPositive = onClick;
        bindButtons();
    }

    /** May be called before or after the dialog is shown. */
    public final void setNegativeButton(String text, Function1<? super View, Unit> onClick) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.negativeText = text;
        this.onNegative = onClick;
        bindButtons();
    }

    @Override
    protected void bind() {
        Bundle args = requireArguments();
        binding.title.setText(args.getString(ARG_TITLE));
        binding.message.setText(args.getString(ARG_MESSAGE));
        bindButtons();
        if (positiveText == null && negativeText == null) {
            setCancelable(true);
            scheduleDismiss();
        }
    }

    private void bindButtons() {
        DialogMessageBinding current = this.binding;
        if (current == null) {
            return;
        }
        if (positiveText != null || negativeText != null) {
            // A button arrived after the view: the dialog now waits for it instead of closing.
            mainHandler.removeCallbacksAndMessages(null);
            setCancelable(false);
        }
        bindButton(current.btnPositive, positiveText, onPositive);
        bindButton(current.btnNegative, negativeText, onNegative);
    }

    private static void bindButton(Button button, String text, Function1<? super View, Unit> onClick) {
        if (text == null || onClick == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(clicked -> onClick.invoke(clicked));
        button.setVisibility(View.VISIBLE);
    }
}
