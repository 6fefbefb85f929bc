package com.quavorio.connect

/**
 * Error test for DevInfoAckWaiter: true when err.isCommandError(19) holds.
 */
internal val ExceptionFilterPos19 = { err: Exception -> err.isCommandError(19) }
