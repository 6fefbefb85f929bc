/*
 * Exception test passing code 0x33 to isCommandError, the same code ExceptionMapper51 passes.
 */
package com.quavorio.connect

internal val ExceptionMapper51Alt : (Exception) -> Boolean =
    { isCommandError(it, 0x33) }
