/*
 * Wraps the PureVoiceState in a SetPureVoiceStateFlow and sends it; a null connection sends
 * nothing.
 */
package com.quavorio.connect

import app.audio.PureVoiceState
import app.command.SetPureVoiceStateFlow

suspend fun OneWsSession.setPureVoiceState(state: PureVoiceState){
    val connect = OneWsSession.ensureConnectedFor(this)
    connect?.send2(SetPureVoiceStateFlow(state))
}
