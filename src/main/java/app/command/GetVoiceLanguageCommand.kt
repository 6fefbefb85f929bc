/*
 * getVoiceLanguage payload; GetVoiceLanguageFlow builds its VoiceLanguageParams from a source
 * string.
 */
package app.command

import callbacks.WsPayload

class GetVoiceLanguageCommand(params: VoiceLanguageParams) : WsPayload<VoiceLanguageParams>(
    command = "getVoiceLanguage", params = params
)
