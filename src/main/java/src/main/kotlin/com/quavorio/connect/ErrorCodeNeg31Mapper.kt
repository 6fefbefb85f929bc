/*
 * Tests an exception with isCommandError against the signed byte −31.
 */
package com.quavorio.connect

internal val ErrorCodeNeg31Mapper:(Exception) -> Boolean = { e: Exception ->
    isCommandError(e, (-31).toByte())
}
