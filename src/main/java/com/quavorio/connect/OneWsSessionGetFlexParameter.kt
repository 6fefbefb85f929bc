/*
 * Waits for a connection, then sends GetFlexParameterRequest; returns without sending if none.
 */
package com.quavorio.connect

import app.command.GetFlexParameterRequest

internal suspend fun OneWsSession.getFlexParameter() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetFlexParameterRequest())
}
