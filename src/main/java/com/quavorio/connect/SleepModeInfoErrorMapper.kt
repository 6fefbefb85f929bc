/*
 * Exception filter that reports whether isCommandError matches the error against code -118.
 */
package com.quavorio.connect

internal object SleepModeInfoErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -118)
    }
}
