/*
 * Exception test passing code 0x33, which is 51 in decimal, to isCommandError.
 */
package com.quavorio.connect

internal val ExceptionMapper51 : (Exception) -> Boolean =
    { isCommandError(it, 0x33) }
