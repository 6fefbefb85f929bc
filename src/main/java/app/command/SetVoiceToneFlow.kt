package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SetVoiceToneRequest

/**
 * 设置语音结束提示音流程
 */
class SetVoiceToneFlow(req: SetVoiceToneRequest) :
    ControlMessage<SetVoiceToneRequest>(
        SetVoiceRequestEndToneCommand(req)
    )
