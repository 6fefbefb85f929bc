/*
 * Exception test passing code 0x11, which is 17 in decimal, to isCommandError.
 */
package com.quavorio.connect

internal val ExceptionMapper17 : (Exception) -> Boolean =
    { isCommandError(it, 0x11) }
