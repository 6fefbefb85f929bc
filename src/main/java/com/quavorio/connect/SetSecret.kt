/*
 * Packs the client id, credential and device id into SetSecretParams inside a PcParamsFlow and
 * sends it.
 */
package com.quavorio.connect

import app.command.PcParamsFlow
import app.command.SetSecretParams

/**
 * 设置认证信息
 */
suspend fun OneWsSession.setSecret(clientId: String, clientCredential: String, deviceId:String){
    val connect = OneWsSession.ensureConnectedFor(this)
    connect?.send2(PcParamsFlow(SetSecretParams(clientId, clientCredential, deviceId)))
}
