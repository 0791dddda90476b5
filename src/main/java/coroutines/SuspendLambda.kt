package coroutines

import functions.TwoArgFunction
import kotlin.coroutines.Continuation

/** A suspending block, called as invoke(receiver, continuation). */
abstract class SuspendLambda(completion: Continuation<Any?>?) : ContinuationImpl(completion), TwoArgFunction
