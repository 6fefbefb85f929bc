/*
 * Exception filter that reports whether isCommandError matches the error against code -10.
 */
package com.quavorio.connect

internal object BooleanAckErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -10)
    }
}
