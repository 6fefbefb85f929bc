package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SetVoiceToneRequest

/**
 * Sends the tone request under "setVoiceRequestEndTone"; SetVoiceToneFlow wraps it.
 */
class SetVoiceRequestEndToneCommand(params: SetVoiceToneRequest) : WsPayload<SetVoiceToneRequest>(command = "setVoiceRequestEndTone", params = params)
