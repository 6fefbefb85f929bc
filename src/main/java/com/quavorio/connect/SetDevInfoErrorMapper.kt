/*
 * Exception filter that reports whether isCommandError matches the error against code 19, the same
 * code DevInfoStatusErrorMapper uses.
 */
package com.quavorio.connect

internal object SetDevInfoErrorMapper : (Exception) -> Boolean {
    override fun invoke(error: Exception): Boolean {
        return isCommandError(error, 19)
    }
}
