/*
 * Tests an exception with isCommandError against the signed byte −109.
 */
package com.quavorio.connect

internal val ErrorCodeNeg109Mapper:(Exception) -> Boolean = { e: Exception ->
    isCommandError(e, (-109).toByte())
}
