package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView

/** Keeps the keyboard on the search box while the screen is in front. */
class SearchWatcher(private val input: SearchView) {
    private val keyboard = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun start() {
        input.requestFocus()
        input.post { keyboard.showSoftInput(input.findFocus() ?: input, 0) }
    }

    fun stop() {
        keyboard.hideSoftInputFromWindow(input.windowToken, 0)
    }
}
