/*
 * Listeners for the map's gestures that set the shared tracking LiveData to false as soon as the
 * driver starts panning or zooming. Nothing in these listeners sets tracking back to true.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnScaleListener

/** Panning the map turns camera tracking off. */
class TrackingMoveListener(private val tracking: MutableLiveData<Boolean>) : OnMoveListener {
    /**
     * Only the start of a gesture matters. The later callbacks are left empty.
     */
    override fun onMoveBegin(detector: MoveGestureDetector) {
        // LiveData's setValue must run on the main thread, which is where the gesture callbacks
        // arrive.
        tracking.value = false
    }

    /**
     * Returning false leaves the move to the map, so the camera still pans.
     */
    override fun onMove(detector: MoveGestureDetector): Boolean = false

    override fun onMoveEnd(detector: MoveGestureDetector) {}
}

/** Zooming the map turns camera tracking off. */
class TrackingScaleListener(private val tracking: MutableLiveData<Boolean>) : OnScaleListener {
    override fun onScaleBegin(detector: StandardScaleGestureDetector) {
        tracking.value = false
    }

    override fun onScale(detector: StandardScaleGestureDetector) {}

    override fun onScaleEnd(detector: StandardScaleGestureDetector) {}
}
