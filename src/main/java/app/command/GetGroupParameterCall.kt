package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the group parameters.
 */
class GetGroupParameterCall : ControlMessage<Unit>(WsPayload("getGroupParameter"))
