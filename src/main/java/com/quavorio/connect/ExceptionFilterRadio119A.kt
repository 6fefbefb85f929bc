package com.quavorio.connect

/**
 * Error test for RadioInfoAckWaiterA: true when err.isCommandError(119) holds.
 */
internal val ExceptionFilterRadio119A: ExceptionFilter = { err -> err.isCommandError(119) }
