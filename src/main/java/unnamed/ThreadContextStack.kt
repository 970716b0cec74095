/*
 * Saves thread-context elements with the values each returned on entry, so restore can undo them
 * in reverse push order.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadContextStack(
    val context: CoroutineContext,
    size: Int,
) {
    private val values = arrayOfNulls<Any?>(size)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)
    private var index = 0

    fun push(
        element: ThreadContextElement<*>,
        value: Any?,
    ) {
        values[index] = value
        @Suppress("UNCHECKED_CAST")
        elements[index++] = element as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // Walks every slot, not just the pushed ones, so exactly size pushes must come before
        // restore or !! throws.
        for (index in elements.indices.reversed()) {
            val element = elements[index]!!
            element.restoreThreadContext(context, values[index])
        }
    }
}
