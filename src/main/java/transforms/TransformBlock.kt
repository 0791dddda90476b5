package transforms

import coroutines.SuspendLambda
import functions.TwoArgFunction
import kotlin.coroutines.Continuation

/** The update handed to the wrapped store: runs the caller's transform on the current data. */
class TransformBlock(private val transform: TwoArgFunction, completion: Continuation<Any?>?, kind: Int) :
    SuspendLambda(completion) {
    override fun invoke(data: Any?, continuation: Any?): Any? = transform(data, continuation)
}
