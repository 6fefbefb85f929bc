package com.quavorio.connect

/**
 * Error test for BatteryStatusReqWaiter: true when err.isCommandError(-98) holds.
 */
internal val ExceptionFilterNeg98 = { err: Exception -> err.isCommandError(-98) }
