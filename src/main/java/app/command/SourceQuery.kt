package app.command

import callbacks.ControlMessage

/**
 * 音源查询类
 * 继承自ControlMessage
 * 
 * 该查询类封装了GetSupportedVoiceLanguageCommand命令
 */
class SourceQuery(source: String) : ControlMessage<SupportedVoiceLanguageParams>(
    GetSupportedVoiceLanguageCommand(SupportedVoiceLanguageParams(source))
) {
}
