/*
 * Exception test passing code 0x77, which is 119 in decimal, to isCommandError.
 */
package com.quavorio.connect

internal val ExceptionMapper119 : (Exception) -> Boolean =
    { isCommandError(it, 0x77) }
