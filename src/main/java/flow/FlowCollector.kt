/*
 * Receives each value a flow emits; it may suspend through the continuation.
 */
package flow

import kotlin.coroutines.Continuation

fun interface FlowCollector {
    fun emit(value: Any?, continuation: Continuation<Any?>): Any?
}
