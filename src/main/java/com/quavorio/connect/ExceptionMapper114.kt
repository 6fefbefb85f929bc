/*
 * Exception test passing code 0x72, which is 114 in decimal, to isCommandError.
 */
package com.quavorio.connect

internal val ExceptionMapper114 : (Exception) -> Boolean =
    { isCommandError(it, 0x72) }
