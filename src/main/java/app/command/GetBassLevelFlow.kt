/*
 * Wraps a new GetBassLevelCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class GetBassLevelFlow : ControlMessage<Unit>(command = GetBassLevelCommand())
