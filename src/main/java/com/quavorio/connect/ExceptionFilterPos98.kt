package com.quavorio.connect

/**
 * Error test for BassBoostAckWaiter: true when err.isCommandError(98) holds.
 */
internal val ExceptionFilterPos98 = { err: Exception -> err.isCommandError(98) }
