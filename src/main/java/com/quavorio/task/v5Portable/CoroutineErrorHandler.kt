/*
 * Placed in a coroutine context, it receives uncaught coroutine exceptions and only logs them,
 * with no rethrow and no state change.
 */
package com.quavorio.task.v5Portable

import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class CoroutineErrorHandler() : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * Only the exception's toString is logged, so no stack trace is recorded.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        DebugLog.debug("V5PortableOtaTask", "catch coroutine exception. $exception")
    }
}
