/*
 * Exception filter that reports whether isCommandError matches the error against code -14.
 */
package com.quavorio.connect

internal object FeedbackToneErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -14)
    }
}
