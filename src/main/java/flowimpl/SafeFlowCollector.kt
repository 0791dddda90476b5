package flowimpl

import coroutines.ContinuationImpl
import flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Hands a flow block's values to the collector, within the collecting coroutine's context. */
class SafeFlowCollector(private val collector: FlowCollector, context: CoroutineContext) :
    ContinuationImpl(null, context), FlowCollector {
    override fun emit(value: Any?, continuation: Continuation<Any?>): Any? =
        collector.emit(value, continuation)
}
