package app.command

import callbacks.ControlMessage

/**
 * 音源查询类V2
 * 继承自ControlMessage
 * 
 * 该查询类封装了GetVoiceRequestStartToneCommand命令
 */
class SourceQueryV2(source: String) : ControlMessage<VoiceRequestStartToneParams>(
    GetVoiceRequestStartToneCommand(
        VoiceRequestStartToneParams(source)
    )
) {
}
