/*
 * Waits for a connection and sends DeviceAudioSourceListFlow; with none, it returns quietly.
 */
package com.quavorio.connect

import app.command.DeviceAudioSourceListFlow

internal suspend fun OneWsSession.getDebugMode() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(DeviceAudioSourceListFlow())
}
