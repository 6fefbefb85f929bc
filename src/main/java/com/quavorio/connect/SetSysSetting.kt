/*
 * Sends a SetSysSettingQuery with a null argument; the function takes no input.
 */
package com.quavorio.connect

import app.command.SetSysSettingQuery

suspend fun OneWsSession.setSysSetting() {
    val connect = OneWsSession.ensureConnectedFor(this)
    connect?.send2(SetSysSettingQuery(null))
}
