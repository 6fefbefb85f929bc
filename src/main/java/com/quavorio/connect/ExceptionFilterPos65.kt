package com.quavorio.connect

/**
 * Lambda typed by its parameter; true when err.isCommandError(65) holds.
 */
internal val ExceptionFilterPos65 = { err: Exception -> err.isCommandError(65) }
