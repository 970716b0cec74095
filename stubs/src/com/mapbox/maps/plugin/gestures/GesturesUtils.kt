// Stand-in for the Mapbox Maps SDK's gestures plugin (not served here): keeps move/scale listeners; notifyMove/notifyScale fire them.
@file:JvmName("GesturesUtils")

package com.mapbox.maps.plugin.gestures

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

/** Has no touch handling: a test stands for the user by calling notifyMove() or notifyScale(). */
class GesturesPlugin internal constructor() {
    private val moveListeners = ArrayList<OnMoveListener>()
    private val scaleListeners = ArrayList<OnScaleListener>()

    fun addOnMoveListener(listener: OnMoveListener) {
        moveListeners.add(listener)
    }

    fun removeOnMoveListener(listener: OnMoveListener) {
        moveListeners.remove(listener)
    }

    fun addOnScaleListener(listener: OnScaleListener) {
        scaleListeners.add(listener)
    }

    fun removeOnScaleListener(listener: OnScaleListener) {
        scaleListeners.remove(listener)
    }

    /** One move gesture: begin, one move, end, each sent to every move listener. */
    fun notifyMove() {
        val detector = MoveGestureDetector()
        val listeners = ArrayList(moveListeners)
        listeners.forEach { it.onMoveBegin(detector) }
        listeners.forEach { it.onMove(detector) }
        listeners.forEach { it.onMoveEnd(detector) }
    }

    /** One scale gesture: begin, one scale, end, each sent to every scale listener. */
    fun notifyScale() {
        val detector = StandardScaleGestureDetector()
        val listeners = ArrayList(scaleListeners)
        listeners.forEach { it.onScaleBegin(detector) }
        listeners.forEach { it.onScale(detector) }
        listeners.forEach { it.onScaleEnd(detector) }
    }
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin
