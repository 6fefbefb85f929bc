/*
 * Sends the power state in a SetPowerStateRequest.
 */
package com.quavorio.connect

import app.command.SetPowerStateParams
import app.command.SetPowerStateRequest

suspend fun OneWsSession.setPowerState(state: Int) {
    val connect = OneWsSession.ensureConnectedFor(this)
    // The Int goes as a decimal string, so 1 becomes "1".
    connect?.send2(SetPowerStateRequest(params = SetPowerStateParams(state.toString())))
}
