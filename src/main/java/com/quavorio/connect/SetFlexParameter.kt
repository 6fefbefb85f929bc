/*
 * Sends the flex info JSON as a SetFlexParameterRequest over this session's connection, if one is
 * returned.
 */
package com.quavorio.connect

import app.command.SetFlexParameterRequest
import com.google.gson.JsonObject

suspend fun OneWsSession.setFlexParameter(flexInfo: JsonObject) {
    val connect = OneWsSession.ensureConnectedFor(this)
    connect?.send2(SetFlexParameterRequest(flexInfo))
}
