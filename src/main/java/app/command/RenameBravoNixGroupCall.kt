package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Renames the Bravonix group: {"name": ...}.
 */
class RenameBravoNixGroupCall(name: String) : ControlMessage<GroupNameParams>(WsPayload("renameBravoNixGroup", GroupNameParams(name)))
