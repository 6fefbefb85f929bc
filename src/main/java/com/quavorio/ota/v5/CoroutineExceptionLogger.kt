/*
 * Coroutine exception handler, registered under the key passed to its constructor, that only logs
 * each uncaught exception at debug level under the V5OtaTask tag.
 */
package com.quavorio.ota.v5

import com.quavorio.log.DebugLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineExceptionLogger(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        DebugLog.debug("V5OtaTask", "catch coroutine exception. $exception")
    }
}
