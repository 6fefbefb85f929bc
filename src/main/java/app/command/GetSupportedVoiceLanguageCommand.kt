/*
 * Names the "getSupportedVoiceLanguage" command and carries the given SupportedVoiceLanguageParams
 * as params.
 */
package app.command

import callbacks.WsPayload

class GetSupportedVoiceLanguageCommand(params: SupportedVoiceLanguageParams) : WsPayload<SupportedVoiceLanguageParams>(
  command = "getSupportedVoiceLanguage",
  params = params,
)
