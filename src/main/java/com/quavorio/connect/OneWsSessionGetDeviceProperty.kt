/*
 * Waits for a connection and sends GetDevicePropertyFlow; a timed-out wait sends nothing.
 */
package com.quavorio.connect

import app.command.GetDevicePropertyFlow

internal suspend fun OneWsSession.getDeviceProperty() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetDevicePropertyFlow())
}
