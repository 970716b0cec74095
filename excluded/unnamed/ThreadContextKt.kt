package unnamed

@JvmField
val NO_THREAD_ELEMENTS = NoThreadElement("NO_THREAD_ELEMENTS")

/**
 * Encodes the element count: 0 for none, the element itself for exactly one, and the count as an
 * Int from two on. For example, one element yields that element, a second gives 2, a third 3.
 */
private val COUNT_ACCUMULATOR: (Any?, CoroutineContext.Element) -> Any? =
  { count, e ->
    if (e is ThreadContextElement<*>) {
    val c = count as? Int ?: 1
    if(c != 0) c + 1 else e
  } 
  else count
  }

@Suppress("UNCHECKED_CAST")
private val FIND_THREAD_ELEMENT: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
  { result, e -> result ?: e as? ThreadContextElement<*> }

// Used as an update-state visitor when updating thread context.
// N.B. it returns the `ThreadContextStack` as an accumulator
private val UPDATE_STATE: (ThreadContextStack, CoroutineContext.Element) -> ThreadContextStack =
  { state, e ->
    if(e is ThreadContextElement<*>) state.push (
          e as ThreadContextElement<Any?>, e.updateThreadContext(state.context))
    state
  }

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
  when {
    // Nothing was updated, so there is nothing to restore.
    oldState === NO_THREAD_ELEMENTS -> return
    oldState is ThreadContextStack -> oldState.restore(context) // <- optimized path to update multiple elements at once
    // slow-path to update single element
    else -> {
      // Here oldState came from a single element, so the first thread element in the context is
      // the one to restore.
      val event = context.fold(null, FIND_THREAD_ELEMENT)
      (event as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
  }
}

fun getThreadCount(context: CoroutineContext): Any {
  return context.fold(0, COUNT_ACCUMULATOR)!!
}

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
  var oldState = oldState
  // A null state means the caller has no count yet, so it is computed here.
  if (oldState == null) oldState = getThreadCount(context)
  val newState: Any? = when {
    (oldState === 0) -> NO_THREAD_ELEMENTS // very fast path when no thread elements
    (oldState is Int) -> {
      // several thread elements: update each of them in a single fold
      context.fold(ThreadContextStack(context, oldState), UPDATE_STATE)

    }
    // single thread element: update it directly
    else -> (oldState as ThreadContextElement<Any?>).updateThreadContext(context)
  }
  return newState
}
