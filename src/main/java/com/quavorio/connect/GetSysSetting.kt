/*
 * Sends a GetSysSettingQuery if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetSysSettingQuery

internal suspend fun getSysSetting(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetSysSettingQuery())
}
