package unnamed

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/** A map whose observers see it again after each change. */
open class LiveMap<K : Any, V : Any> : MutableLiveData<ConcurrentHashMap<K, V>>(ConcurrentHashMap()) {
    override fun getValue(): ConcurrentHashMap<K, V> = super.getValue()!!

    fun put(key: K, value: V) {
        this.value[key] = value
        postValue(this.value)
    }

    fun remove(key: K) {
        if (this.value.remove(key) != null) postValue(this.value)
    }

    fun clear() {
        this.value.clear()
        postValue(this.value)
    }
}

/** The dispatcher's messages: the one on screen leaves the map once handled. */
class MessageMap : LiveMap<Int, ServerMessage>() {
    private var shownId = 0

    fun onMessageShown(id: Int) {
        shownId = id
    }

    fun onMessageHandled() = remove(shownId)
}
