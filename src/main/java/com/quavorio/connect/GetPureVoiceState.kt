/*
 * Sends a GetPureVoiceStateQuery if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetPureVoiceStateQuery

internal suspend fun getPureVoiceState(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetPureVoiceStateQuery())
}
