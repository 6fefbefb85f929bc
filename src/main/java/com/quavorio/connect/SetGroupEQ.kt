/*
 * Wraps the EQSetting in a SetGroupEqFlow and sends it over this session's connection.
 */
package com.quavorio.connect

import app.command.SetGroupEqFlow
import com.quavorio.command.one.bean.EQSetting

suspend fun OneWsSession.setGroupEQ(eq: EQSetting) {
    val connect = OneWsSession.ensureConnectedFor(this)
    connect?.send2(SetGroupEqFlow(eq))
}
