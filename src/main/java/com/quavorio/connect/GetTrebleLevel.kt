/*
 * Sends a GetTrebleLevelQuery if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetTrebleLevelQuery

internal suspend fun getTrebleLevel(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetTrebleLevelQuery())
}
