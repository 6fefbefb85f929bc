package com.quavorio.connect

/**
 * Lambda typed by its parameter; true when err.isCommandError(-71) holds.
 */
internal val ExceptionFilterNeg71 = { err: Exception -> err.isCommandError(-71) }
