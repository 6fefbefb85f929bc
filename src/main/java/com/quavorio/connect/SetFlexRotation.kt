/*
 * Sends the rotation angle as a SetFlexRotationRequest; nothing is sent without a connection.
 */
package com.quavorio.connect

import app.command.SetFlexRotationRequest

suspend fun OneWsSession.setFlexRotation(angle: Int) {
    val connect = OneWsSession.ensureConnectedFor(this)
    connect?.send2(SetFlexRotationRequest(angle))
}
