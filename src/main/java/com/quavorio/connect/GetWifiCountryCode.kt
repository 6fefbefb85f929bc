/*
 * Sends a GetWifiCountryCodeQuery if ensureConnectedFor returns a session, otherwise nothing.
 */
package com.quavorio.connect

import app.command.GetWifiCountryCodeQuery

internal suspend fun getWifiCountryCode(session: OneWsSession) {
  OneWsSession.ensureConnectedFor(session)?.send2(GetWifiCountryCodeQuery())
}
