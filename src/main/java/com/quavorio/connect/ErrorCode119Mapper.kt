/*
 * Tests an exception with isCommandError against the byte value 119.
 */
package com.quavorio.connect

internal val ErrorCode119Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, 119.toByte())
}
