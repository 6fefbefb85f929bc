/*
 * Tests an exception with isCommandError against the byte value 17.
 */
package com.quavorio.connect

internal val ErrorCode17Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, 17.toByte())
}
