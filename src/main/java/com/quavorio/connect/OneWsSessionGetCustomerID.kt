/*
 * Waits for a connection, then sends GetCommand2; without one, nothing goes out.
 */
package com.quavorio.connect

import app.command.GetCommand2

internal suspend fun OneWsSession.getCustomerID() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetCommand2())
}
