/*
 * Waits for a connection, then sends GetAlexaLanguageFlow; without one, returns quietly.
 */
package com.quavorio.connect

import app.command.GetAlexaLanguageFlow

internal suspend fun OneWsSession.getAlexaLanguage() {
    val conn = ensureConnectedFor() ?: return
    conn.send2(GetAlexaLanguageFlow())
}
