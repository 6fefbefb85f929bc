package app.command

import callbacks.WsPayload

/**
 * 播放状态控制请求类
 * 继承自WsPayload，用于发送播放状态控制命令
 * 
 * @param params 播放状态控制参数，包含控制命令
 */
class PlayStatusControlRequest(
    params: StopParams
) : WsPayload<StopParams>(command = "playStatusControl", params = params)
