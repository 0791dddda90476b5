package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A suspended frame: when resumed it runs on and hands its outcome to its completion.
 */
abstract class ContinuationImpl(
    private val completion: Continuation<Any?>?,
    private val ownContext: CoroutineContext? = null
) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = ownContext ?: completion!!.context

    /** Continues from the suspension point; a frame with no code of its own passes the result on. */
    protected open fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()

    /** Nothing intercepts frames here, so there is no intercepted continuation to give back. */
    open fun releaseIntercepted() {}

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        releaseIntercepted()
        completion!!.resumeWith(outcome)
    }
}
