/*
 * Routes every call to DebugLog2: d, debug and log at debug level, w and warn at warn, and e at
 * error or, with a throwable, errorWithThrowable. The String overloads wrap a message the caller
 * has already built, so that cost is paid even when nothing is logged.
 */
package com.quavorio.log

/**
 * DebugLog2 with plain-message forms.
 */
object Logger {
    @JvmStatic
    fun d(tag: String, messageProvider: () -> String) = DebugLog2.debug(tag, messageProvider)

    @JvmStatic
    fun d(tag: String, message: String) = DebugLog2.debug(tag) { message }

    @JvmStatic
    fun debug(tag: String, messageProvider: () -> String) = DebugLog2.debug(tag, messageProvider)

    @JvmStatic
    fun log(tag: String, messageProvider: () -> String) = DebugLog2.debug(tag, messageProvider)

    @JvmStatic
    fun log(tag: String, message: String) = DebugLog2.debug(tag) { message }

    @JvmStatic
    fun w(tag: String, message: String) = DebugLog2.warn(tag) { message }

    @JvmStatic
    fun warn(tag: String, message: String) = DebugLog2.warn(tag) { message }

    @JvmStatic
    fun e(tag: String, messageProvider: () -> String) = DebugLog2.error(tag, messageProvider)

    @JvmStatic
    fun e(tag: String, throwable: Throwable, messageProvider: () -> String) =
        DebugLog2.errorWithThrowable(tag, throwable, messageProvider)
}
