// Stand-in for the Mapbox Maps SDK's gesture detectors (not served here): plain placeholders passed to gesture listeners.
package com.mapbox.android.gestures

/** Handed to OnMoveListener calls; the stand-in tracks no touch data. */
class MoveGestureDetector

/** Handed to OnScaleListener calls; the stand-in tracks no touch data. */
class StandardScaleGestureDetector
