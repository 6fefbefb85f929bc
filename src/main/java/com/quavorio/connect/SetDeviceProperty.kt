/*
 * Wraps the JSON params in a JsonObjectCommand and sends it over this session's connection.
 */
package com.quavorio.connect

import app.command.JsonObjectCommand
import com.google.gson.JsonObject

suspend fun OneWsSession.setDeviceProperty(params: JsonObject) {
    val connect = OneWsSession.ensureConnectedFor(this)
    // A null connection sends nothing.
    connect?.send2(JsonObjectCommand(params))
}
