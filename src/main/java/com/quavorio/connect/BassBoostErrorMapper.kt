/*
 * Exception filter that reports whether isCommandError matches the error against code 99.
 */
package com.quavorio.connect

internal object BassBoostErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, 99)
    }
}
