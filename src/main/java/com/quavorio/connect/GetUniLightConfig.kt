/*
 * Sends a GetUniLightConfigRequest if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetUniLightConfigRequest

internal suspend fun getUniLightConfig(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetUniLightConfigRequest())
}
