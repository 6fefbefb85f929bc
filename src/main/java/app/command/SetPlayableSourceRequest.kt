package app.command

import callbacks.WsPayload

/**
 * 设置可播放内容的请求类
 * 继承自WsPayload，用于设置要播放的内容
 * 
 * @param params 可播放内容参数，包含播放内容ID和起始索引
 */
class SetPlayableSourceRequest(
    params: SetPlayableSourceParams
) : WsPayload<SetPlayableSourceParams>(command = "setPlayableSource", params = params)
