/*
 * Exception test passing code -0x0c, which is -12 in decimal, to isCommandError.
 */
package com.quavorio.connect

internal val ExceptionMapperNeg12 : (Exception) -> Boolean =
    { isCommandError(it, -0x0c) }
