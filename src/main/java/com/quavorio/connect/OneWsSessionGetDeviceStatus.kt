/*
 * Waits in the caller's coroutine for a connection, then sends GetDeviceStatusFlow carrying
 * statusId, which may be null; without a connection, nothing is sent.
 */
package com.quavorio.connect

import app.command.GetDeviceStatusFlow
import app.command.GetDeviceStatusParams2

internal suspend fun OneWsSession.getDeviceStatus(statusId: Int?) {
    val conn = ensureConnectedFor() ?: return
    conn.send2(
        GetDeviceStatusFlow(
            GetDeviceStatusParams2(statusId),
        ),
    )
}
