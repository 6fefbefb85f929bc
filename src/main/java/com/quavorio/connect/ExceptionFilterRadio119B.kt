package com.quavorio.connect

/**
 * Error test for RadioInfoAckWaiterB: true when err.isCommandError(119) holds.
 */
internal val ExceptionFilterRadio119B: ExceptionFilter = { err -> err.isCommandError(119) }
