/*
 * Builds a control message carrying a parameterless GetSubwooferStateCommand payload.
 */
package app.command

import callbacks.ControlMessage

class ListQueryCommand : ControlMessage<Unit>(
  command = GetSubwooferStateCommand(),
)
