/*
 * Exception filter that reports whether isCommandError matches the error against code 49.
 */
package com.quavorio.connect

internal object StudioLightInfoErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, 49)
    }
}
