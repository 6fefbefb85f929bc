package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest

/**
 * The request object is sent as the "connectBravonixBroadcast" payload.
 */
class ConnectBravonixBroadcastCommand(params: ConnectBravonixBroadcastRequest) : WsPayload<ConnectBravonixBroadcastRequest>(command = "connectBravonixBroadcast", params = params)
