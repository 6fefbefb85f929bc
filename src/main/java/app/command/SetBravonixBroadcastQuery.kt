package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest

/**
 * 设置AuraCast广播的查询类
 * 继承自ControlMessage，用于发送AuraCast广播设置命令
 * 
 * 该查询类封装了SetBravonixBroadcastRequest2命令，用于设置AuraCast广播参数
 * 
 * @param req AuraCast广播设置请求对象，包含广播设置
 */
class SetBravonixBroadcastQuery(req: SetBravonixBroadcastRequest) : ControlMessage<SetBravonixBroadcastRequest>(
    SetBravonixBroadcastRequest2(req)
)
