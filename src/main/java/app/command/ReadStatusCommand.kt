/*
 * Builds a system message, not a control message, carrying a parameterless GetPowerStateCommand.
 */
package app.command

import callbacks.SystemMessage

class ReadStatusCommand : SystemMessage<Unit>(
  command = GetPowerStateCommand(),
)
