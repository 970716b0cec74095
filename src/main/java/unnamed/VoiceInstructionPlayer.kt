package unnamed

import android.speech.tts.TextToSpeech
import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** Speaks the navigation's instructions. */
interface VoiceInstructionPlayer {
    fun play(instruction: String)
}

/**
 * Speaks with the platform's TextToSpeech, one engine for the app's players; an instruction given
 * before the engine is ready is dropped.
 */
class DefaultVoiceInstructionPlayer : VoiceInstructionPlayer {
    override fun play(instruction: String) {
        if (ready) speech.speak(instruction, TextToSpeech.QUEUE_FLUSH, null, instruction)
    }

    private companion object {
        var ready = false
        val speech = TextToSpeech(AppClass.appInstance) { ready = it == TextToSpeech.SUCCESS }
    }
}
