/*
 * Wraps a parameterless GetAtmosConfigCommand payload in a control message.
 */
package app.command

import callbacks.ControlMessage

class AtmosConfigQueryCommand : ControlMessage<Unit>(
  command = GetAtmosConfigCommand(),
)
