/*
 * Waits for a connection, then sends AtmosConfigQueryCommand; sends nothing without one.
 */
package com.quavorio.connect

import app.command.AtmosConfigQueryCommand

internal suspend fun OneWsSession.getAtmosConfig() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(AtmosConfigQueryCommand())
}
