/*
 * Sends a GetHistoryOneOsVersionFlow if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetHistoryOneOsVersionFlow

internal suspend fun getHistoryOneOSVersion(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetHistoryOneOsVersionFlow())
}
