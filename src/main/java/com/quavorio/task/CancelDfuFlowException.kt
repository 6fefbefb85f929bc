package com.quavorio.task

/**
 * Ends a DFU flow that the user cancelled; the OTA screens do not report it as a failure.
 */
object CancelDfuFlowException : Exception()
