/*
 * Waits for this session's connection, then sends BassLevelFlow; otherwise returns quietly.
 */
package com.quavorio.connect

import app.command.BassLevelFlow

internal suspend fun OneWsSession.getAvsInfo() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(BassLevelFlow())
}
