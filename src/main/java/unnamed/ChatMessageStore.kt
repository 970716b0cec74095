package unnamed

import ro.ixnenia.android.startaxi.taximetrist.AppState

/**
 * Adds to the chat's messages with the order's client (AppState.chatMessages): the driver's sent messages and the driver-arrived notice, in
 * the order they were added.
 */
object ChatMessageStore {
    /** Appends a message; called on the main thread (from the calls' replies). */
    fun addMessage(message: Order.Message) {
        val list = ArrayList(AppState.chatMessages.value ?: ArrayList())
        list.add(message)
        AppState.chatMessages.value = list
    }
}
