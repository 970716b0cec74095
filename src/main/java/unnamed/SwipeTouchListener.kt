package unnamed

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/** Calls onDismiss on a horizontal fling over the view; its answer says whether the touch was used. */
class SwipeTouchListener(context: Context) : View.OnTouchListener {
    private var onDismiss: () -> Boolean = { false }
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
            abs(velocityX) > abs(velocityY) && onDismiss()
    })

    fun setOnDismiss(listener: () -> Boolean) {
        onDismiss = listener
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
