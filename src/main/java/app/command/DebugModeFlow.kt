package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.DebugMode

/**
 * 调试模式流程
 */
class DebugModeFlow(debugMode: DebugMode) :
    ControlMessage<SetDebugModeParams>(
        SetDebugModeCommand(
            SetDebugModeParams(debugMode.value)
        )
    )
