/*
 * Tests an exception with isCommandError against the byte value 117.
 */
package com.quavorio.connect

internal val ErrorCode117Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, 117.toByte())
}
