/*
 * Sends a RearSpeakerVolumeFlow if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.RearSpeakerVolumeFlow

internal suspend fun getUniLightSpec(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(RearSpeakerVolumeFlow())
}
