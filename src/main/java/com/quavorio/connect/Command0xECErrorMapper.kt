/*
 * Exception filter that reports whether isCommandError matches the error against code -20.
 */
package com.quavorio.connect

internal object Command0xECErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -20)
    }
}
