package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Opens the soft keyboard on an input (focusing it) and closes it again. */
class KeyboardUtil(private val input: EditText) {
    private val manager: InputMethodManager
        get() = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun show() {
        input.requestFocus()
        manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hide() {
        manager.hideSoftInputFromWindow(input.windowToken, 0)
    }
}
