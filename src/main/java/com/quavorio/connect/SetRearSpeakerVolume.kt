/*
 * Sends the rear speaker volume in a SetRearSpeakerVolumeCall.
 */
package com.quavorio.connect

import app.command.SetRearSpeakerVolumeCall
import app.command.SetRearSpeakerVolumeParams

suspend fun OneWsSession.setRearSpeakerVolume(volume: Int) {
    val connect = OneWsSession.ensureConnectedFor(this)
    // The volume goes as a decimal string, so 25 becomes "25".
    connect?.send2(SetRearSpeakerVolumeCall(SetRearSpeakerVolumeParams(volume.toString())))
}
