/*
 * Exception filter that reports whether isCommandError matches the error against code -111.
 */
package com.quavorio.connect

internal object Command0x91ErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -111)
    }
}
