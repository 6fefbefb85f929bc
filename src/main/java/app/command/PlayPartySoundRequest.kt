package app.command

import callbacks.WsPayload

/**
 * 播放派对音效请求类
 *
 * 发送"playPartySound"动作来播放指定的音效。
 *
 * @param params 派对音效参数
 */
class PlayPartySoundRequest(
    params: PartySoundParams
) : WsPayload<PartySoundParams>(command = "playPartySound", params = params)
