package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the network info.
 */
class GetNetworkInfoCall : ControlMessage<Unit>(WsPayload("getNetworkInfo"))
