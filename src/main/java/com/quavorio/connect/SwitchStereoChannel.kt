/*
 * Sends a TriggerFlowA command when a connection is available; otherwise does nothing.
 */
package com.quavorio.connect

import app.command.TriggerFlowA

suspend fun OneWsSession.switchStereoChannel() {
    val service = ensureConnectedFor() ?: return
    service.send2(TriggerFlowA())
}
