/*
 * Exception filter that reports whether isCommandError matches the error against code -91.
 */
package com.quavorio.connect

internal object FactoryResetErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, -91)
    }
}
