/*
 * Every method passes its tag and the still unevaluated lambda to DebugLog2, leaving evaluation to
 * it; d, i and w are short names for debug, info and warn, and error has no short form here.
 */
package com.quavorio.log

/**
 * Logging whose message is built only while logging is enabled; it writes through DebugLog2.
 */
object LazyLog {
    /**
     * Lets a caller skip work beyond one message while DebugLog2 reports logging off.
     */
    @JvmStatic
    fun isEnabled(): Boolean = DebugLog2.isEnabled()

    @JvmStatic
    fun debug(tag: String, messageProvider: () -> String) = DebugLog2.debug(tag, messageProvider)

    @JvmStatic
    fun info(tag: String, messageProvider: () -> String) = DebugLog2.info(tag, messageProvider)

    @JvmStatic
    fun warn(tag: String, messageProvider: () -> String) = DebugLog2.warn(tag, messageProvider)

    @JvmStatic
    fun error(tag: String, messageProvider: () -> String) = DebugLog2.error(tag, messageProvider)

    @JvmStatic
    fun d(tag: String, messageProvider: () -> String) = DebugLog2.debug(tag, messageProvider)

    @JvmStatic
    fun i(tag: String, messageProvider: () -> String) = DebugLog2.info(tag, messageProvider)

    @JvmStatic
    fun w(tag: String, messageProvider: () -> String) = DebugLog2.warn(tag, messageProvider)
}
