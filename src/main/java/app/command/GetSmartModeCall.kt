package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the smart mode.
 */
class GetSmartModeCall : ControlMessage<Unit>(WsPayload("getSmartMode"))
