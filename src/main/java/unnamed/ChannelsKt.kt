package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.runBlocking

@OptIn(InternalCoroutinesApi::class)
public fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
    // trySend is tried first so the common case returns without starting runBlocking, which blocks
    // the calling thread.
    val result = this.trySend(element)
    if (!result.isSuccess) {
        // The element could not be taken right away, so block until the send completes
        return runBlocking {
            try {
                send(element);
                ChannelResult.success(Unit)
            } catch (t: Throwable) {
                // A failed suspending send (for example a closed channel) comes back as a closed
                // result instead of being thrown.
                ChannelResult.closed(t)
            }
        }
    } else
        return ChannelResult.success(Unit)
}
