/*
 * Sends a stop command, then tells each listener playback stopped; without a connection neither
 * happens.
 */
package com.quavorio.connect

import app.command.CommandRequest2
import app.command.StopParams

suspend fun OneWsSession.stopMusic() {
    val service = ensureConnectedFor() ?: return
    service.send2(CommandRequest2(StopParams()))
    listenerProxy.listeners().forEach {
        it.onPlayStateChanged(false)
    }
}
