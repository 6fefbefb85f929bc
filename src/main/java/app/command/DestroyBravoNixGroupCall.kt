package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Ends the Bravonix group.
 */
class DestroyBravoNixGroupCall : ControlMessage<Unit>(WsPayload("destroyBravoNixGroup"))
