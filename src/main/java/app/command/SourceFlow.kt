/*
 * Wraps a new ClearHistoryOneOsVersionCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class SourceFlow : ControlMessage<Unit>(command = ClearHistoryOneOsVersionCommand())
