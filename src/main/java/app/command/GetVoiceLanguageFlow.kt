package app.command

import callbacks.ControlMessage

/**
 * 获取语音语言流程
 */
class GetVoiceLanguageFlow(source: String) :
    ControlMessage<VoiceLanguageParams>(
        GetVoiceLanguageCommand(
            VoiceLanguageParams(source)
        )
    )
