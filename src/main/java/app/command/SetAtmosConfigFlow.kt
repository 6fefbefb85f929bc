package app.command

import app.audio.AtmosConfig
import callbacks.ControlMessage

/**
 * 设置 Atmos 配置流程
 */
class SetAtmosConfigFlow(params: AtmosConfig) :
    ControlMessage<AtmosConfig>(
        SetAtmosConfigCommand(params)
    )
