/*
 * Exception filter that reports whether isCommandError matches the error against code 119.
 */
package com.quavorio.connect

internal object BravonixBroadcasterErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, 119)
    }
}
