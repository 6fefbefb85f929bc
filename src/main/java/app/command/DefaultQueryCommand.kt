/*
 * Builds a control message carrying a parameterless GetCblStatusCommand payload.
 */
package app.command

import callbacks.ControlMessage

class DefaultQueryCommand : ControlMessage<Unit>(
  command = GetCblStatusCommand(),
)
