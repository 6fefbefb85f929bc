/*
 * Exception filter that reports whether isCommandError matches the error against code -19.
 */
package com.quavorio.connect

internal object BravonixBroadcasterAckErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -19)
    }
}
