/*
 * Wraps a new TriggerCastLedCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class TriggerCastLedFlow : ControlMessage<Unit>(command = TriggerCastLedCommand())
