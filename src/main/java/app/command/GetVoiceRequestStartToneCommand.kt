/*
 * Names the "getVoiceRequestStartTone" command and carries the given VoiceRequestStartToneParams
 * as params.
 */
package app.command

import callbacks.WsPayload

class GetVoiceRequestStartToneCommand(params: VoiceRequestStartToneParams) : WsPayload<VoiceRequestStartToneParams>(
  command = "getVoiceRequestStartTone",
  params = params,
)
