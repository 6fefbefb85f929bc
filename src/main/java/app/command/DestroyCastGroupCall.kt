package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Ends the cast group.
 */
class DestroyCastGroupCall : ControlMessage<Unit>(WsPayload("destroyCastGroup"))
