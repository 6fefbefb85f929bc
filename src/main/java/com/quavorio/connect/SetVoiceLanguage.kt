/*
 * Sends the request, wrapped in a SetVoiceLanguageCall, over the session's connection.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.SetVoiceLanguageRequest
import app.command.SetVoiceLanguageCall

suspend fun OneWsSession.setVoiceLanguage(setVoiceLanguageRequest: SetVoiceLanguageRequest) {
    // With no connection, returns without sending anything.
    val service = ensureConnectedFor() ?: return
    service.send2(SetVoiceLanguageCall(setVoiceLanguageRequest))
}
