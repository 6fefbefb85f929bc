package com.quavorio.connect

/**
 * Error test for RadioInfoAckWaiterE: true when err.isCommandError(119) holds.
 */
internal val ExceptionFilterRadio119E: ExceptionFilter = { err -> err.isCommandError(119) }
