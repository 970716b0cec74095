package unnamed

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** A short vibration to confirm a tap or announce an event. */
object Haptics {
    fun vibrate(millis: Long) {
        val vibrator = AppClass.appInstance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
