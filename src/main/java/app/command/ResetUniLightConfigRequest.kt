package app.command

import callbacks.WsPayload

/**
 * 重置UniLight配置的请求类
 * 继承自WsPayload，用于重置UniLight的配置
 * 
 * @param params 重置参数
 */
class ResetUniLightConfigRequest(
    params: FirmwareInfo
) : WsPayload<FirmwareInfo>(command = "resetUniLightConfig", params = params)
