/*
 * Waits for a connection and sends GetBassLevelFlow; with none, nothing is sent.
 */
package com.quavorio.connect

import app.command.GetBassLevelFlow

internal suspend fun OneWsSession.getBassLevel() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetBassLevelFlow())
}
