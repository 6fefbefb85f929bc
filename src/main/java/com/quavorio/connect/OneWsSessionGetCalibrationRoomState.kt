/*
 * Waits for the session's connection, then sends GetCalibrationRoomStateQuery; a failed wait sends
 * nothing.
 */
package com.quavorio.connect

import app.command.GetCalibrationRoomStateQuery

internal suspend fun OneWsSession.getCalibrationRoomState() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetCalibrationRoomStateQuery())
}
