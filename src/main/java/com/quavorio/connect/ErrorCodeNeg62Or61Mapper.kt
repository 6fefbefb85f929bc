/*
 * True when isCommandError matches the exception against byte −62 or −61.
 */
package com.quavorio.connect

internal val ErrorCodeNeg62Or61Mapper: (Exception) -> Boolean = { e: Exception ->
    isCommandError(e, (-62).toByte()) || isCommandError(e, (-61).toByte())
}
