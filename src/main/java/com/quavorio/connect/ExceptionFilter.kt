package com.quavorio.connect

/**
 * Decides whether a session error ends a command wait.
 */
internal typealias ExceptionFilter = (Exception) -> Boolean
