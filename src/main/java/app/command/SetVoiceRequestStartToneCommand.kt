/*
 * setVoiceRequestStartTone payload; SetVoiceToneFlow sends the same request type to the end-tone
 * command instead.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SetVoiceToneRequest

class SetVoiceRequestStartToneCommand(params: SetVoiceToneRequest) : WsPayload<SetVoiceToneRequest>(command = "setVoiceRequestStartTone", params = params)
