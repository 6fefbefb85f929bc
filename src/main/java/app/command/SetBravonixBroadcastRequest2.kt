package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest

/**
 * 设置AuraCast广播请求类
 * 继承自WsPayload，用于设置AuraCast广播参数
 * 
 * @param params AuraCast广播参数，包含广播设置
 */
class SetBravonixBroadcastRequest2(
    params: SetBravonixBroadcastRequest
) : WsPayload<SetBravonixBroadcastRequest>(command = "setBravonixBroadcast", params = params)
