// Stand-in for the Mapbox Maps SDK's gestures plugin (not served here): keeps move listeners (scale listeners are not
// heard); notifyMove fires them with the gestures library's detector.
@file:JvmName("GesturesUtils")

package com.mapbox.maps.plugin.gestures

import android.content.Context
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.maps.MapView

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    /** Returning true means the listener handled the move. */
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

interface OnScaleListener {
    fun onScaleBegin(detector: StandardScaleGestureDetector)
    fun onScale(detector: StandardScaleGestureDetector)
    fun onScaleEnd(detector: StandardScaleGestureDetector)
}

/** Has no touch handling: a test stands for the user by calling notifyMove(). */
class GesturesPlugin internal constructor(context: Context) {
    private val manager = AndroidGesturesManager(context)
    private val moveListeners = ArrayList<OnMoveListener>()

    fun addOnMoveListener(listener: OnMoveListener) {
        moveListeners.add(listener)
    }

    fun addOnScaleListener(listener: OnScaleListener) {
    }

    /** One move gesture: begin, one move, end, each sent to every move listener. */
    fun notifyMove() {
        val detector = manager.moveGestureDetector
        val listeners = ArrayList(moveListeners)
        listeners.forEach { it.onMoveBegin(detector) }
        listeners.forEach { it.onMove(detector) }
        listeners.forEach { it.onMoveEnd(detector) }
    }
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin
