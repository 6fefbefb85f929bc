/*
 * Coroutine exception handler, registered under the key passed to its constructor, that only logs
 * uncaught coroutine exceptions under the "PartyBandOtaTask" tag.
 */
package com.quavorio.task.partyband

import com.quavorio.log.DebugLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineExceptionLogger(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(
    key
), CoroutineExceptionHandler {

    /**
     * Only logs the exception; nothing is rethrown and the context is unused.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        DebugLog.debug("PartyBandOtaTask", "catch coroutine exception. $exception")
    }
}
