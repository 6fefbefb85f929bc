/*
 * Sends a ReadStatusCommand if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.ReadStatusCommand

internal suspend fun getPowerState(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(ReadStatusCommand())
}
