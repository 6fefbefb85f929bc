/*
 * Sends a GetStateQuery if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetStateQuery

internal suspend fun playGroupDemoSound(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetStateQuery())
}
