/*
 * Wraps a new GetAvsInfoCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class BassLevelFlow : ControlMessage<Unit>(command = GetAvsInfoCommand())
