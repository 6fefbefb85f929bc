/*
 * Exception filter that reports whether isCommandError matches the error against code -46.
 */
package com.quavorio.connect

internal object GeneralMicInfoErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -46)
    }
}
