/*
 * Tests an exception with isCommandError against the signed byte −116.
 */
package com.quavorio.connect

internal val ErrorCodeNeg116Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, (-116).toByte())
}
