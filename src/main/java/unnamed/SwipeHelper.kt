package unnamed

import android.view.View

/** Slides a view out of sight, then calls back. */
object SwipeHelper {
    enum class Direction { LEFT, RIGHT }

    fun dismiss(view: View, direction: Direction, onDismissed: () -> Unit) {
        val distance = if (direction == Direction.RIGHT) view.width.toFloat() else -view.width.toFloat()
        view.animate().translationX(distance).alpha(0f).setDuration(300).withEndAction { onDismissed() }.start()
    }
}
