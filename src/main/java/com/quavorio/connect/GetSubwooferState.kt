/*
 * Sends a ListQueryCommand if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.ListQueryCommand

internal suspend fun getSubwooferState(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(ListQueryCommand())
}
