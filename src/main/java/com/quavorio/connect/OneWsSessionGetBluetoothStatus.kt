/*
 * Waits for a connection and sends GetBluetoothStatusFlow; without one, returns without sending.
 */
package com.quavorio.connect

import app.command.GetBluetoothStatusFlow

internal suspend fun OneWsSession.getBluetoothStatus() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetBluetoothStatusFlow())
}
