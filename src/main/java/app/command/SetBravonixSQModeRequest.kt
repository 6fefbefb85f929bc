package app.command

import callbacks.WsPayload

/**
 * 设置AuraCast SQ模式的请求类
 * 继承自WsPayload，用于设置AuraCast的SQ模式
 * 
 * @param params BravoNix SQ模式参数，包含开关状态和保活设置
 */
class SetBravonixSQModeRequest(
    params: SetBravonixSQModeParams
) : WsPayload<SetBravonixSQModeParams>(command = "setBravonixSQMode", params = params)
