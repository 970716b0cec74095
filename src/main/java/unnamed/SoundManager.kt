/*
 * Plays a sound resource once per call, using either the stored level or an explicit one.
 */
package unnamed

import android.media.MediaPlayer
import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** Plays the app's sounds at the driver's chosen volume (0..1). */
object SoundManager {
    private var volume = 0.5f

    fun setVolume(level: Float) {
        volume = level
    }

    @JvmOverloads
    fun play(sound: Int, level: Float = volume) {
        // MediaPlayer.create returns null when the sound cannot be prepared, and in that case the
        // call does nothing.
        val player = MediaPlayer.create(AppClass.appInstance, sound) ?: return
        player.setVolume(level, level)
        // Releases each player after it finishes, so every call's player frees its resources.
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
