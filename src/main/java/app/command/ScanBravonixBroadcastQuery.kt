package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest

/**
 * AuraCast广播扫描查询类
 * 继承自ControlMessage，用于扫描AuraCast广播
 *
 * 该查询类封装了ScanBravonixBroadcastCommand命令
 *
 * @param req 扫描AuraCast广播请求对象
 */
class ScanBravonixBroadcastQuery(req: ScanBravonixBroadcastRequest) : ControlMessage<ScanBravonixBroadcastRequest>(
    ScanBravonixBroadcastCommand(req)
)
