package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest

/**
 * 连接Auracast广播源流程
 */
class ConnectBravonixBroadcastFlow(req: ConnectBravonixBroadcastRequest) :
    ControlMessage<ConnectBravonixBroadcastRequest>(
        ConnectBravonixBroadcastCommand(
            req
        )
    )
