package com.quavorio.connect

/**
 * Error test for RadioInfoAckWaiterC: true when err.isCommandError(119) holds.
 */
internal val ExceptionFilterRadio119C: ExceptionFilter = { err -> err.isCommandError(119) }
