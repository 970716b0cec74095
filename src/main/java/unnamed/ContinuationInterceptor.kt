/*
 * Defines a coroutine context element that wraps continuations. It is keyed by its companion Key,
 * and its lookup and removal also accept polymorphic AbstractCoroutineContextKey keys. get and
 * minusKey apply the same test: a polymorphic key matches when it is a sub key of this element's
 * own key and its tryCast accepts this element, while any other key matches only when it is Key
 * itself.
 */
@file:OptIn(ExperimentalStdlibApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public interface ContinuationInterceptor : CoroutineContext.Element {
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor> {

    }

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    public fun releaseInterceptedContinuation(continuation: Continuation<*>)

    @Suppress("UNCHECKED_CAST")
    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is AbstractCoroutineContextKey<*, *>) {
            if (!key.isSubKey(this@ContinuationInterceptor.key)) return null

            val tried = key.tryCast(this)

            // A null cast result means this element is not of the key's subtype, so the lookup
            // misses.
            return if (tried != null) tried as E else null
        }
        return if (Key == key) this as E else null
    }

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractCoroutineContextKey<*, *>) {
            return if (key.isSubKey(this@ContinuationInterceptor.key) && key.tryCast(this) != null) {
                EmptyCoroutineContext
            } else {
                this
            }
        }
        // Removing the matching key leaves the empty context, because this element is the only
        // one; any other key leaves the context unchanged.
        return if (Key == key) EmptyCoroutineContext else this
    }
}
