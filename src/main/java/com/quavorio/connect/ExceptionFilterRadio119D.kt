package com.quavorio.connect

/**
 * Error test for RadioInfoAckWaiterD: true when err.isCommandError(119) holds.
 */
internal val ExceptionFilterRadio119D: ExceptionFilter = { err -> err.isCommandError(119) }
