/*
 * Builds a control message carrying a parameterless GetEqListCommand payload.
 */
package app.command

import callbacks.ControlMessage

class EqListQueryCommand : ControlMessage<Unit>(
  command = GetEqListCommand(),
)
