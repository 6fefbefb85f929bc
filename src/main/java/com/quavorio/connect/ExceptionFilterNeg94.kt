package com.quavorio.connect

/**
 * Accepts an exception exactly when err.isCommandError(-94) returns true.
 */
internal val ExceptionFilterNeg94: ExceptionFilter = { err -> err.isCommandError(-94) }
