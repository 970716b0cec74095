package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The chat's messages with the order's client (the callers' ChatMessageStore and MessageBus): the
 * driver's sent messages and the driver-arrived notice, in the order they were added.
 */
object ChatMessageStore {
    val messages = MutableLiveData<ArrayList<Order.Message>>(ArrayList())

    /** Appends a message; called on the main thread (from the calls' replies). */
    fun addMessage(message: Order.Message) {
        val list = ArrayList(messages.value ?: ArrayList())
        list.add(message)
        messages.value = list
    }
}
