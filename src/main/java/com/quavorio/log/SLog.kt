package com.quavorio.log

/**
 * DebugLog2 with plain-message forms, for callers that build the message themselves.
 */
object SLog {
    @JvmStatic
    fun debug(tag: String, message: String) = DebugLog2.debug(tag) { message }

    @JvmStatic
    fun errorWithThrowable(tag: String, message: String, throwable: Throwable) =
        DebugLog2.errorWithThrowable(tag, throwable) { message }
}
