/*
 * Sends each log message to Android's Log and also records it in DebugHelper as a LogEntry with a
 * one-letter level, but only while the private enabled flag is true. Messages arrive as lambdas,
 * so the string is built only when logging is on. The short and alternate names only forward to
 * debug, info, warn, error or errorWithThrowable, so all behavior lives in those five.
 */
package com.quavorio.log

import android.util.Log

object DebugLog2 {
    /**
     * Every logging method checks this first; while false, no message lambda is invoked and
     * nothing reaches Log or DebugHelper.
     */
    private var enabled = false

    @JvmStatic
    fun isEnabled() = enabled

    @JvmStatic
    fun debug(tag: String, messageProvider: () -> String) {
        if (enabled) {
          // The provider runs once, and the same string goes to Logcat and to the DebugHelper
          // entry tagged "d"; info, warn and error follow this pattern with "i", "w" and "e".
          messageProvider().also {
              Log.d(tag, it)
              DebugHelper.addLog(DebugHelper.LogEntry("d", tag, it))
          }
        }
    }

    @JvmStatic
    fun info(tag: String, messageProvider: () -> String) {
        if (enabled) {
            messageProvider().also {
                Log.i(tag, it)
                DebugHelper.addLog(DebugHelper.LogEntry("i", tag, it))
            }
        }
    }

    @JvmStatic
    fun warn(tag: String, messageProvider: () -> String) {
        if (enabled) {
            messageProvider().also {
                Log.w(tag, it)
                DebugHelper.addLog(DebugHelper.LogEntry("w", tag, it))
            }
        }
    }

    @JvmStatic
    fun error(tag: String, messageProvider: () -> String) {
        if (enabled) {
            messageProvider().also {
                Log.e(tag, it)
                DebugHelper.addLog(DebugHelper.LogEntry("e", tag, it))
            }
        }
    }

    @JvmStatic
    fun errorWithThrowable(tag: String, throwable: Throwable, messageProvider: () -> String) {
        if (enabled) {
            messageProvider().also {
                Log.e(tag, it, throwable)
                // Builds a text form of the throwable for DebugHelper, since Log.e formats the
                // trace only in Logcat: the message line if non-empty, then the class name with an
                // optional ": message", then one tab-indented "at" line per frame; for an empty
                // message and IllegalStateException("x") it starts
                // "java.lang.IllegalStateException: x\n\tat ". The cause chain is not appended.
                StringBuilder().apply {
                    if (it.isNotEmpty()) {
                        append(it)
                        append("\n")
                    }
                    append(throwable.javaClass.name)
                    throwable.message?.let {
                        append(": ")
                        append(it)
                    }
                    append("\n")
                    throwable.stackTrace.forEach {it2 ->
                        append("\tat ")
                        append(it2.toString())
                        append("\n")
                    }
                }.also {
                    DebugHelper.addLog(DebugHelper.LogEntry("e", tag, it.toString()))
                }
            }

        }
    }

    /**
     * From here on, every function only forwards: log, logd, debugTag and displayLog map to debug,
     * and displayErrorLog maps to error.
     */
    @JvmStatic
    fun d(tag: String, messageProvider: () -> String) = debug(tag, messageProvider)

    @JvmStatic
    fun i(tag: String, messageProvider: () -> String) = info(tag, messageProvider)

    @JvmStatic
    fun w(tag: String, messageProvider: () -> String) = warn(tag, messageProvider)

    @JvmStatic
    fun e(tag: String, messageProvider: () -> String) = error(tag, messageProvider)

    @JvmStatic
    fun e(tag: String, throwable: Throwable, messageProvider: () -> String) =
        errorWithThrowable(tag, throwable, messageProvider)

    @JvmStatic
    fun log(tag: String, messageProvider: () -> String) = debug(tag, messageProvider)

    @JvmStatic
    fun logd(tag: String, messageProvider: () -> String) = debug(tag, messageProvider)

    @JvmStatic
    fun debugTag(tag: String, messageProvider: () -> String) = debug(tag, messageProvider)

    @JvmStatic
    fun displayLog(tag: String, messageProvider: () -> String) = debug(tag, messageProvider)

    @JvmStatic
    fun displayErrorLog(tag: String, messageProvider: () -> String) = error(tag, messageProvider)
}
