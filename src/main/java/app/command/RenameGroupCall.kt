package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Renames the group that the speaker is in: {"name": ...}.
 */
class RenameGroupCall(name: String) : ControlMessage<GroupNameParams>(WsPayload("renameGroup", GroupNameParams(name)))
