/*
 * Wraps the params in a SetCustomerIdFlow and hands both to sendWithPassbackOn.
 */
package com.quavorio.connect

import app.audio.UniLightConfigParams
import app.command.SetCustomerIdFlow

/**
 * Set uni light config
 */
suspend fun OneWsSession.setUniLightConfig(params: UniLightConfigParams) {
    sendWithPassbackOn(SetCustomerIdFlow(params), params)
}
