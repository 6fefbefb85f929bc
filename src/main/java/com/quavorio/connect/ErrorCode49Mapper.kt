/*
 * Tests an exception with isCommandError against the byte value 49.
 */
package com.quavorio.connect

internal val ErrorCode49Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, 49.toByte())
}
