package com.quavorio.connect

/**
 * Error test for RadioInfoAckWaiterF: true when err.isCommandError(119) holds.
 */
internal val ExceptionFilterRadio119F: ExceptionFilter = { err -> err.isCommandError(119) }
