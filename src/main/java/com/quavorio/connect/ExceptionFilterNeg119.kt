package com.quavorio.connect

/**
 * Error test for AlarmSetAckWaiter: true when err.isCommandError(-119) holds.
 */
internal val ExceptionFilterNeg119: ExceptionFilter = { err -> err.isCommandError(-119) }
