/*
 * Sends the treble level in a SetTrebleLevelRequest.
 */
package com.quavorio.connect

import app.command.SetTrebleLevelParams
import app.command.SetTrebleLevelRequest

suspend fun OneWsSession.setTrebleLevel(level: Int) {
    val connect = OneWsSession.ensureConnectedFor(this)
    // The level goes as a decimal string, so -2 becomes "-2".
    connect?.send2(SetTrebleLevelRequest(SetTrebleLevelParams(level.toString())))
}
