package flow

import kotlin.coroutines.Continuation

interface Flow {
    /** Emits the flow's values to collector; suspends through continuation. */
    fun collect(collector: FlowCollector, continuation: Continuation<Any?>): Any?
}
