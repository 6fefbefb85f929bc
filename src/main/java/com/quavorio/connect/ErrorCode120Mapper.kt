/*
 * Tests an exception with isCommandError against the byte value 120.
 */
package com.quavorio.connect

internal val ErrorCode120Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, 120.toByte())
}
