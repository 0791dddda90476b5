package core

object ResultSupport {
    /** Throws the failure a frame was resumed with; null or a value passes. */
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
