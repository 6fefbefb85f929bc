/*
 * Wraps the JSON payload string in an UpdateCastGroupCall and sends it, skipping when unconnected.
 */
package com.quavorio.connect

import app.command.UpdateCastGroupCall

suspend fun OneWsSession.updateCastGroup(payloadJson: String) {
    val service = ensureConnectedFor() ?: return
    service.send2(UpdateCastGroupCall(payloadJson))
}
