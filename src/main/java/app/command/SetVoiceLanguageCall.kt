package app.command

import callbacks.ControlMessage
import callbacks.WsPayload
import com.quavorio.command.one.bean.SetVoiceLanguageRequest

/**
 * Sets the voice language.
 */
class SetVoiceLanguageCall(request: SetVoiceLanguageRequest) : ControlMessage<SetVoiceLanguageRequest>(WsPayload("setVoiceLanguage", request))
