package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the group info.
 */
class GetGroupInfoCall : ControlMessage<Unit>(WsPayload("getGroupInfo"))
