/*
 * Exception test passing code 0x13, which is 19 in decimal, to isCommandError.
 */
package com.quavorio.connect

internal val ExceptionMapper19 : (Exception) -> Boolean =
    { isCommandError(it, 0x13) }
