package unnamed

import android.speech.tts.TextToSpeech
import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** Speaks the navigation's instructions. */
interface VoiceInstructionPlayer {
    fun play(instruction: String)
}

/** Speaks with the platform's TextToSpeech; an instruction given before its engine is ready is dropped. */
class DefaultVoiceInstructionPlayer : VoiceInstructionPlayer {
    private var ready = false
    private val speech = TextToSpeech(AppClass.appInstance) { ready = it == TextToSpeech.SUCCESS }

    override fun play(instruction: String) {
        if (ready) speech.speak(instruction, TextToSpeech.QUEUE_FLUSH, null, instruction)
    }
}
