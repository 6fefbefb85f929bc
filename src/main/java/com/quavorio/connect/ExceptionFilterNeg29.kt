package com.quavorio.connect

/**
 * Accepts an exception exactly when err.isCommandError(-29) returns true.
 */
internal val ExceptionFilterNeg29: ExceptionFilter = { err -> err.isCommandError(-29) }
