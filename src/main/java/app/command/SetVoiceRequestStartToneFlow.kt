package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SetVoiceToneRequest

/**
 * 设置语音启动提示音流程
 */
class SetVoiceRequestStartToneFlow(req: SetVoiceToneRequest) :
    ControlMessage<SetVoiceToneRequest>(
        SetVoiceRequestStartToneCommand(req)
    )
