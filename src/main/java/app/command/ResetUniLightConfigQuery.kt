package app.command

import callbacks.ControlMessage

/**
 * 重置UniLight配置的查询类
 * 继承自ControlMessage，用于重置UniLight配置
 * 
 * 该查询类封装了ResetUniLightConfigRequest命令
 * 
 * @param target 重置目标
 */
class ResetUniLightConfigQuery(target: Int) : ControlMessage<FirmwareInfo>(
    ResetUniLightConfigRequest(
        FirmwareInfo(target)
    )
)
