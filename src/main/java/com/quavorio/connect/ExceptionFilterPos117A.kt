package com.quavorio.connect

/**
 * Same test as ExceptionFilterPos117B: true when isCommandError(117) holds.
 */
internal val ExceptionFilterPos117A = { err: Exception -> err.isCommandError(117) }
