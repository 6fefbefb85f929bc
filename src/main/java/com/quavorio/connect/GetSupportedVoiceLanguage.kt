/*
 * Sends a SourceQuery built from the source's value if ensureConnectedFor returns a session,
 * otherwise nothing.
 */
package com.quavorio.connect

import app.command.SourceQuery
import com.quavorio.command.one.bean.EnumVoiceSource

internal suspend fun getSupportedVoiceLanguage(session: OneWsSession, source: EnumVoiceSource) {
  OneWsSession.ensureConnectedFor(session)?.send2(SourceQuery(source.value))
}
