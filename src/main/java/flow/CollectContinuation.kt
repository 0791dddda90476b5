package flow

import app.dispatch2.Dispatcher
import coroutines.ContinuationImpl
import kotlin.coroutines.Continuation

/** The frame of Dispatcher.collect: where it stopped (label), with what, and its collector. */
class CollectContinuation(private val owner: Dispatcher, completion: Continuation<Any?>) :
    ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    lateinit var collector: ContinuationImpl

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.collect(collector as FlowCollector, this)
    }
}
