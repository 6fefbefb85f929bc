package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Starts IR learning.
 */
class SetIRLearnCall : ControlMessage<Unit>(WsPayload("setIRLearn"))
